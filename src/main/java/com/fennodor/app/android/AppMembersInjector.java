package com.fennodor.app.android;

import android.app.Application;

import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.receivers.BatteryStatusReceiver;
import com.fennodor.app.android.utils.AppPreferences;

/**
 * Fills App's package-visible fields from providers after running the injector for its superclass.
 */
public final class AppMembersInjector implements d.b_2<App> {
  private final d.b_2<Application> applicationInjector;
  private final f.a.a_2<BatteryStatusReceiver> batteryStatusReceiverProvider;
  private final f.a.a_2<NotificationRestClient> restClientProvider;
  private final f.a.a_2<AppPreferences> preferencesProvider;

  public AppMembersInjector(
      d.b_2<Application> applicationInjector,
      f.a.a_2<BatteryStatusReceiver> batteryStatusReceiverProvider,
      f.a.a_2<NotificationRestClient> restClientProvider,
      f.a.a_2<AppPreferences> preferencesProvider) {
    this.applicationInjector = applicationInjector;
    this.batteryStatusReceiverProvider = batteryStatusReceiverProvider;
    this.restClientProvider = restClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void a(App instance) {
    // Rejects null right away, so the failure names the actual cause and does not surface later as
    // a field access on null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs before the fields are set, matching the usual order in which
    // members are injected.
    applicationInjector.a(instance);
    // Each get call uses the provider given here; in AppComponentImpl these are scoped, so the
    // same objects are shared app-wide.
    instance.batteryStatusReceiver = batteryStatusReceiverProvider.get();
    instance.restClient = restClientProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static d.b_2<App> create(
      d.b_2<Application> applicationInjector,
      f.a.a_2<BatteryStatusReceiver> batteryStatusReceiverProvider,
      f.a.a_2<NotificationRestClient> restClientProvider,
      f.a.a_2<AppPreferences> preferencesProvider) {
    return new AppMembersInjector(
        applicationInjector, batteryStatusReceiverProvider, restClientProvider, preferencesProvider);
  }
}
