/*
 * Links a presenter to its view and to network status changes. attach keeps the view behind a
 * SoftReference and then runs the onViewAttached hook. onResume and onPause add and remove this
 * presenter as a listener on the notifier, and detach drops the view and unsubscribes any
 * subscriptions still active. The notifier field must be filled, as PresenterMembersInjector does,
 * before onResume or onPause runs.
 */
package com.fennodor.app.android.base;

import com.fennodor.app.android.App;
import com.fennodor.app.android.di.AppComponent;
import com.fennodor.app.android.network.NetworkStatusNotifier;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V>,
    NetworkStatusNotifier.StatusListener {

  private SoftReference<V> viewRef;

  NetworkStatusNotifier registry;

  private List<Subscription> subscriptions;

  public BasePresenter() {
    subscriptions = new ArrayList<>();
  }

  @Override
  public void attach(V v) {
    viewRef = new SoftReference<>(v);
    onViewAttached();
  }

  public final AppComponent getAppComponent() {
    return App.getInstance().getComponent();
  }

  public V getView() {
    // The runtime may clear a soft reference when memory runs low, so callers must handle null
    // even while a view is attached.
    return viewRef == null ? null : viewRef.get();
  }

  @Override
  public void onPause() {
    registry.removeListener(this);
  }

  @Override
  public void onResume() {
    registry.addListener(this);
  }

  public void onViewAttached() {

  }

  @Override
  public void detach() {
    if (viewRef != null) {
      viewRef.clear();
      viewRef = null;
    }
    for (Subscription subscription : subscriptions) {
      if (!subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
  }

  @Override
  public void onStatusChanged(NetworkStatusNotifier.NetworkStatus networkStatus) {

  }
}
