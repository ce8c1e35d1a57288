/*
 * Adapts the module's connection receiver method to a provider, resolving the notifier and the
 * context from their own providers on each get.
 */
package com.fennodor.app.android.di;

import android.content.Context;

import com.fennodor.app.android.network.NetworkStatusNotifier;
import com.fennodor.app.android.receivers.ConnectionChangeReceiver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionChangeReceiverFactory implements Factory<ConnectionChangeReceiver> {
  private final AppModule module;

  private final Provider<NetworkStatusNotifier> connectivityMonitorProvider;

  private final Provider<Context> contextProvider;

  public ConnectionChangeReceiverFactory(
      AppModule module,
      Provider<NetworkStatusNotifier> connectivityMonitorProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionChangeReceiver get() {
    // Arguments are evaluated left to right, so the notifier is resolved before the context and a
    // missing App instance fails only after a notifier exists. Each call registers a new receiver
    // with the context.
    ConnectionChangeReceiver receiver =
        module.provideConnectionChangeReceiver(connectivityMonitorProvider.get(), contextProvider.get());
    // A null from the module becomes a NullPointerException here rather than a null injected into
    // a presenter.
    if (receiver == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return receiver;
  }

  public static Factory<ConnectionChangeReceiver> create(
      AppModule module,
      Provider<NetworkStatusNotifier> connectivityMonitorProvider,
      Provider<Context> contextProvider) {
    return new ConnectionChangeReceiverFactory(
        module, connectivityMonitorProvider, contextProvider);
  }
}
