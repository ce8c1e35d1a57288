/*
 * Dagger members injector that fills a BasePresenter's notifier field, asking its provider anew on
 * each injection; create is a static factory returning a new injector.
 */
package com.fennodor.app.android.base;

import com.fennodor.app.android.network.NetworkStatusNotifier;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector<V extends MvpView> implements MembersInjector<BasePresenter<V>> {

  private final Provider<NetworkStatusNotifier> registryProvider;

  public PresenterMembersInjector(Provider<NetworkStatusNotifier> registryProvider) {
    this.registryProvider = registryProvider;
  }

  @Override
  public void injectMembers(BasePresenter<V> instance) {
    // A null instance is rejected with NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.registry = registryProvider.get();
  }

  public static <V extends MvpView> MembersInjector<BasePresenter<V>> create(Provider<NetworkStatusNotifier> registryProvider) {
    return new PresenterMembersInjector<V>(registryProvider);
  }
}
