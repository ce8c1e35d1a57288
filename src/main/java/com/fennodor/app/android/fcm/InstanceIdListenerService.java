package com.fennodor.app.android.fcm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.fennodor.app.android.App;
import com.fennodor.app.android.screen_call.call_sinch.SinchService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Push service: hands every new push token on to the notification server through the app's rest
 * client, together with the stored user hash, and every push's data to SinchService.
 */
public class InstanceIdListenerService extends FirebaseMessagingService {

    static final String TAG = "InstanceIdListener";

    /**
     * Asks Firebase for the current token and hands it on; a failed lookup is only logged.
     */
    public static void uploadCurrentToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(result -> updateToken(result.getToken()))
                .addOnFailureListener(e -> Log.e(TAG, "Token lookup failed: " + e.getMessage()));
    }

    private static void updateToken(String token) {
        App app = App.getInstance();
        // The stored user hash goes with every token, so a token refreshed before login is sent
        // with whatever hash is stored at that moment.
        app.getRestApi().updateToken(token, app.getPreferences().getUserHash(), null);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "New token: " + token);
        // Forwarded here so that the notification server gets each rotated token.
        updateToken(token);
    }

    /**
     * Binds SinchService, relays the push's data to it once connected, then unbinds.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Read before binding, because the callback runs later on the main thread, after this
        // method has returned.
        Map<String, String> data = message.getData();
        // Bound through the application context, which outlives this service, and the same context
        // must unbind. Each push gets its own connection, so its data is relayed once.
        getApplicationContext().bindService(new Intent(this, SinchService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ((SinchService.SinchServiceBinder) binder).relayPushNotification(data);
                // Unbinding right after the relay lets SinchService stop once nothing else binds
                // it.
                getApplicationContext().unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }
}
