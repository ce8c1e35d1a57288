package com.fennodor.app.android.fcm;

import android.util.Log;

import com.fennodor.app.android.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Push service: hands every new push token on to the notification server through the app's rest
 * client, together with the stored user hash.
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
        app.getRestApi().updateToken(token, app.getPreferences().getUserHash(), null);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "New token: " + token);
        updateToken(token);
    }
}
