/*
 * Fills the three injectable fields of App. The Application-level injector runs first; then the
 * battery receiver, rest client and preferences are read from their providers and assigned
 * directly. The component builds this injector through the static create method and passes a no-op
 * injector for the Application part.
 */
package com.fennodor.app.android;

import android.app.Application;

import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.receivers.BatteryStatusReceiver;
import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector<App> {
  private final MembersInjector<Application> applicationInjector;
  private final Provider<BatteryStatusReceiver> batteryStatusReceiverProvider;
  private final Provider<NotificationRestClient> restClientProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public AppMembersInjector(
      MembersInjector<Application> applicationInjector,
      Provider<BatteryStatusReceiver> batteryStatusReceiverProvider,
      Provider<NotificationRestClient> restClientProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.applicationInjector = applicationInjector;
    this.batteryStatusReceiverProvider = batteryStatusReceiverProvider;
    this.restClientProvider = restClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(App instance) {
    // A null target fails fast with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This runs first so superclass members are set before this class's fields.
    applicationInjector.injectMembers(instance);
    // Each get may construct the object on first use. With caching providers, later injections
    // receive the same instance.
    instance.batteryStatusReceiver = batteryStatusReceiverProvider.get();
    instance.restClient = restClientProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<App> create(
      MembersInjector<Application> applicationInjector,
      Provider<BatteryStatusReceiver> batteryStatusReceiverProvider,
      Provider<NotificationRestClient> restClientProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new AppMembersInjector(
        applicationInjector, batteryStatusReceiverProvider, restClientProvider, preferencesProvider);
  }
}
