/*
 * Provides the notification rest client straight from the module, with no other inputs, throwing
 * NullPointerException if the module returns null.
 */
package com.fennodor.app.android.di;

import com.fennodor.app.android.network.rest.NotificationRestClient;

import dagger.internal.Factory;

public final class RestClientFactory implements Factory<NotificationRestClient> {
  private final AppModule module;

  public RestClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationRestClient get() {
    // Builds a new client on each call; the component caches the first.
    NotificationRestClient restClient = module.provideRestClient();
    if (restClient == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return restClient;
  }

  public static Factory<NotificationRestClient> create(AppModule module) {
    return new RestClientFactory(module);
  }
}
