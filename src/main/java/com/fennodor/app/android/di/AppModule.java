/*
 * Supplies the raw objects the component caches and injects: the application context, a network
 * status notifier, preferences, the rest client and two broadcast receivers. The receiver methods
 * register with the given context before returning, so every call adds another registration. The
 * caching providers call each of them only once.
 */
package com.fennodor.app.android.di;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennodor.app.android.App;
import com.fennodor.app.android.network.NetworkStatusNotifier;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.receivers.BatteryStatusReceiver;
import com.fennodor.app.android.receivers.ConnectionChangeReceiver;
import com.fennodor.app.android.utils.AppPreferences;

/**
 * Module which provides all required dependencies
 */
public class AppModule {

    /**
     * Provide the application context
     */
    public Context provideContext() {
        // Returns null until App.onCreate has set the instance; the context factory turns that
        // into a NullPointerException.
        return App.getInstance();
    }

    /**
     * Provide the connectivity monitor
     */
    public NetworkStatusNotifier provideConnectivityMonitor() {
        return new NetworkStatusNotifier();
    }

    /**
     * Provide the shared preferences
     */
    public AppPreferences providePreferences(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Provide the battery status receiver
     */
    public BatteryStatusReceiver provideBatteryStatusReceiver(Context context) {
        BatteryStatusReceiver receiver = new BatteryStatusReceiver();
        // Battery-change broadcasts are sticky, so the newly registered receiver also gets the
        // last battery status already sent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Provide the connection change receiver
     */
    public ConnectionChangeReceiver provideConnectionChangeReceiver(NetworkStatusNotifier networkStatusNotifier, Context context) {
        // The notifier passed in is the component's cached one, so this receiver is tied to the
        // same instance the presenters get.
        ConnectionChangeReceiver connectionChangeReceiver = new ConnectionChangeReceiver(networkStatusNotifier);
        IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_ACTION);
        context.registerReceiver(connectionChangeReceiver, intentFilter);
        return connectionChangeReceiver;
    }

    /**
     * Provide the notification rest client
     */
    public NotificationRestClient provideRestClient() {
        return new NotificationRestClient();
    }
}
