/*
 * Provides a network status notifier by calling the module on every get and throwing
 * NullPointerException if it returns null. Caching is left to the component.
 */
package com.fennodor.app.android.di;

import com.fennodor.app.android.network.NetworkStatusNotifier;

import dagger.internal.Factory;

public final class ConnectivityMonitorFactory implements Factory<NetworkStatusNotifier> {
  private final AppModule module;

  public ConnectivityMonitorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkStatusNotifier get() {
    // Each call yields a fresh notifier, so sharing depends on the caching wrapper.
    NetworkStatusNotifier notifier = module.provideConnectivityMonitor();
    if (notifier == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return notifier;
  }

  public static Factory<NetworkStatusNotifier> create(AppModule module) {
    return new ConnectivityMonitorFactory(module);
  }
}
