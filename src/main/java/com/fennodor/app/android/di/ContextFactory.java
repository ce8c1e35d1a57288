/*
 * Provides the application context from the module. It fails with NullPointerException when none
 * exists yet, such as on a get before App.onCreate has stored the instance.
 */
package com.fennodor.app.android.di;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.provideContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextFactory(module);
  }
}
