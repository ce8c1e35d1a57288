/*
 * Turns each connectivity broadcast into a status for the NetworkStatusNotifier given to the
 * constructor. onReceive asks ConnectivityManager for the current networks and then pushes
 * Connected or NetworkError to the notifier. The status is sent on every broadcast, even when it
 * has not changed since the last one.
 */
package com.fennodor.app.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennodor.app.android.network.NetworkStatusNotifier;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private NetworkStatusNotifier listener;
    /**
     * Holds only the result of the latest broadcast and is overwritten each time.
     */
    private boolean connected;

    public ConnectionChangeReceiver(NetworkStatusNotifier listener) {
        this.listener = listener;
    }

    private void updateConnectionState(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // test for connection
        if (activeNetwork != null
                && activeNetwork.isConnectedOrConnecting()) {


            // An active network is not enough. Wi-Fi or mobile must also be connected or
            // connecting, so an active network of any other type is reported as NetworkError.
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting())
                    || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                connected = true;
            } else {
                connected = false;
            }
        } else {
            connected = false;
        }
        this.listener.setStatus(connected ?
                NetworkStatusNotifier.NetworkStatus.Connected :
                NetworkStatusNotifier.NetworkStatus.NetworkError
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateConnectionState(context);
    }
}
