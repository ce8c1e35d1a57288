package com.fennodor.app.android.di;

import android.content.Context;

import com.fennodor.app.android.receivers.BatteryStatusReceiver;

/**
 * Provider for the battery receiver; each call to get registers a new receiver with the context.
 */
public final class BatteryStatusReceiverFactory implements d.a.a_2<BatteryStatusReceiver> {
  private final AppModule module;

  private final f.a.a_2<Context> contextProvider;

  public BatteryStatusReceiverFactory(AppModule module, f.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryStatusReceiver get() {
    // The context is resolved on every call, so the App instance has to exist by then.
    BatteryStatusReceiver receiver = module.provideBatteryStatusReceiver(contextProvider.get());
    // Rejects null so that a missing receiver fails here and not later at the point of use.
    if (receiver == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return receiver;
  }

  public static d.a.a_2<BatteryStatusReceiver> create(AppModule module, f.a.a_2<Context> contextProvider) {
    return new BatteryStatusReceiverFactory(module, contextProvider);
  }
}
