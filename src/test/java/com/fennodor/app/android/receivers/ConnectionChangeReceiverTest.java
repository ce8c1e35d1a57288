/*
 * Feeds ConnectionChangeReceiver a series of connectivity broadcasts while changing what
 * Robolectric's ConnectivityManager shadow reports, and records each status the
 * NetworkStatusNotifier passes to its listener. One broadcast adds one status even when nothing
 * changed, so the expected list holds one entry per onReceive, in order.
 */
package com.fennodor.app.android.receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennodor.app.android.network.NetworkStatusNotifier;
import com.fennodor.app.android.network.NetworkStatusNotifier.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ConnectionChangeReceiver's network cases, each reported on every broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Test
    public void reportsConnectedOnlyForWifiOrMobile() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        // The receiver is handed this notifier directly, so the listener hears exactly its
        // reports.
        NetworkStatusNotifier notifier = new NetworkStatusNotifier();
        List<NetworkStatus> heard = new ArrayList<>();
        // heard::add keeps statuses in arrival order for the final list comparison.
        notifier.addListener(heard::add);
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver(notifier);
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Two broadcasts with the shadow's default network both report Connected; repeats are not
        // suppressed.
        receiver.onReceive(context, broadcast);
        receiver.onReceive(context, broadcast);

        // The active network is a connected ethernet link while wifi and mobile are disconnected,
        // and this reports NetworkError.
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadow.setActiveNetworkInfo(ethernet);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
        receiver.onReceive(context, broadcast);

        // A mobile network still CONNECTING is reported as Connected.
        NetworkInfo mobileConnecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING);
        shadow.setActiveNetworkInfo(mobileConnecting);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileConnecting);
        receiver.onReceive(context, broadcast);

        // With no active network at all the receiver reports NetworkError.
        shadow.setActiveNetworkInfo(null);
        receiver.onReceive(context, broadcast);

        // Five broadcasts give five entries: the two defaults, ethernet, connecting mobile and no
        // network.
        assertEquals(List.of(NetworkStatus.Connected, NetworkStatus.Connected, NetworkStatus.NetworkError,
                NetworkStatus.Connected, NetworkStatus.NetworkError), heard);
    }
}
