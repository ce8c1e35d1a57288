/*
 * Adapts the module's battery receiver method to a provider. Each get resolves the context, asks
 * the module for a receiver and rejects a null result.
 */
package com.fennodor.app.android.di;

import android.content.Context;

import com.fennodor.app.android.receivers.BatteryStatusReceiver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatteryStatusReceiverFactory implements Factory<BatteryStatusReceiver> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public BatteryStatusReceiverFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryStatusReceiver get() {
    // Every call builds and registers a new receiver. The component wraps this factory in a
    // caching provider so that happens once.
    BatteryStatusReceiver receiver = module.provideBatteryStatusReceiver(contextProvider.get());
    if (receiver == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return receiver;
  }

  public static Factory<BatteryStatusReceiver> create(AppModule module, Provider<Context> contextProvider) {
    return new BatteryStatusReceiverFactory(module, contextProvider);
  }
}
