/*
 * Provides preferences by resolving the context and passing it to the module, throwing
 * NullPointerException on a null result.
 */
package com.fennodor.app.android.di;

import android.content.Context;

import com.fennodor.app.android.utils.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<AppPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    // Each get builds a new preferences object. The component caches the first one, so all
    // injected classes share it.
    AppPreferences preferences = module.providePreferences(contextProvider.get());
    if (preferences == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return preferences;
  }

  public static Factory<AppPreferences> create(AppModule module, Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }
}
