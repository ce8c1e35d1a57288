/*
 * Runs a background service that owns at most one Sinch calling client and shares it with
 * activities through a binder. On creation it picks a user id from the app preferences and starts
 * the client if that id is non-empty. Incoming calls open IncomingCallScreenActivity with the call
 * id. A client failure, stopClient or onDestroy terminates the client; the first two also clear
 * the field so a later start builds a new one. Binder methods that touch the client directly need
 * startClient to have run first.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.ClientRegistration;
import com.sinch.android.rtc.NotificationResult;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.video.VideoController;
import com.fennodor.app.android.App;
import com.fennodor.app.android.utils.AppPreferences;

import java.util.Map;

public class SinchService extends Service {
    static final String TAG = "SinchService";

    private SinchClient client;
    private SinchServiceBinder binder = new SinchServiceBinder();
    private UserNameResolver userNameResolver;
    private String username;

    @Override public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        return binder;
    }

    @Override public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        userNameResolver = new UserNameResolver(getApplicationContext());
        // This local shadows the field; the field is set only inside startClient.
        String username = userNameResolver.resolveUsername();
        if (!username.isEmpty()) { startClient(username); }
    }

    @Override public void onDestroy() {
        // A client is terminated here whether or not it has reached the started state.
        if (client != null) {
            client.terminate();
        }
        super.onDestroy();
    }

    private void stopClient() {
        Log.e(TAG, "stop:");

        if (client != null) {
            // Stops listening before terminating and then nulls the field, so isClientStarted
            // turns false and startClient can build again.
            client.stopListeningOnActiveConnection();
            client.terminate();
            client = null;
        }
    }

    private void startClient(String username) {
        Log.e(TAG, "start: " + username);

        // A second call while a client exists is ignored, even with a different username, so
        // getUsername keeps the first value.
        if (client == null) {
            this.username = username;
            client =
                    Sinch.getSinchClientBuilder()
                            .context(getApplicationContext())
                            .userId(username)
                            .applicationKey("YOUR_SINCH_APPLICATION_KEY")
                            .applicationSecret("YOUR_SINCH_APPLICATION_SECRET")
                            .environmentHost("clientapi.sinch.com")
                            .build();

            client.setSupportCalling(true);
            client.setSupportManagedPush(true);
            client.setSupportPushNotifications(true);
            client.setSupportActiveConnectionInBackground(true);

            // Listeners are attached before start so that the start and failure callbacks from
            // this start are received.
            client.startListeningOnActiveConnection();
            client.addSinchClientListener(new SinchClientEventListener());
            client.getCallClient().addCallClientListener(new IncomingCallListener());
            client.start();
        }
    }

    private boolean isClientStarted() {
        // True only when a client exists and has reported started; a built but not yet started
        // client gives false.
        return client != null && client.isStarted();
    }

    private class UserNameResolver {
        private AppPreferences settings;

        UserNameResolver(Context context) {
            // Assumes the application context is the App class; any other context type fails this
            // cast.
            settings = ((App) context).getPreferences();
        }

        // Prefers the device id hash, falls back to the user id hash
        String resolveUsername() {
            return TextUtils.isEmpty(settings.getDeviceIdHash()) ?
                    settings.getUserIdHash() :
                    settings.getDeviceIdHash();
        }
    }

    private class IncomingCallListener implements CallClientListener {
        @Override public void onIncomingCall(CallClient client, Call call) {
            Log.d(TAG, "Incoming call");
            Intent intent = new Intent(SinchService.this, IncomingCallScreenActivity.class);
            intent.putExtra("CALL_ID", call.getCallId());
            // Starting an activity from a service context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private class SinchClientEventListener implements SinchClientListener {
        @Override public void onClientFailed(SinchClient client, SinchError error) {
            // Clearing the reference lets the next startClient or relayPushNotification build a
            // fresh client.
            SinchService.this.client.terminate();
            SinchService.this.client = null;
        }

        @Override public void onClientStarted(SinchClient client) {
            Log.d(TAG, "SinchClient started");
        }

        @Override public void onClientStopped(SinchClient client) {
            Log.d(TAG, "SinchClient stopped");
        }

        @Override
        public void onLogMessage(int level, String area, String message) {
            // Only the five listed Android log levels are forwarded; any other level value is
            // dropped.
            switch (level) {
                case Log.DEBUG:
                    Log.d(area, message);
                    break;
                case Log.ERROR:
                    Log.e(area, message);
                    break;
                case Log.INFO:
                    Log.i(area, message);
                    break;
                case Log.VERBOSE:
                    Log.v(area, message);
                    break;
                case Log.WARN:
                    Log.w(area, message);
                    break;
            }
        }

        @Override public void onRegistrationCredentialsRequired(
                SinchClient client,
                ClientRegistration clientRegistration) {
        }
    }

    public class SinchServiceBinder extends Binder {
        /**
         * Both of these dereference client without a check, so a client must have been built
         * first.
         */
        Call startVideoCall(String callId) {
            return client.getCallClient().callUserVideo(callId);
        }

        Call getCall(String callId) {
            return client.getCallClient().getCall(callId);
        }

        public String getUsername() { return username; }

        public void startClient(String username) {
            Log.e(TAG, "SinchServiceInterface startClient");
            SinchService.this.startClient(username);
        }

        public boolean isClientStarted() {
            return SinchService.this.isClientStarted();
        }

        public void stopClient() {
            Log.e(TAG, "SinchServiceInterface stopClient");
            SinchService.this.stopClient();
        }

        public NotificationResult relayPushNotification(Map payload) {
            // Lazily builds the client from a push when none exists and an id is available. With
            // no client and no id, the branch below returns null instead of relaying. With a
            // client already present, neither branch runs and the payload is relayed directly.
            if (client == null && !userNameResolver.resolveUsername().isEmpty()) {
                SinchService.this.startClient(userNameResolver.resolveUsername());
            } else if (SinchService.this.client == null) {
                if (userNameResolver.resolveUsername().isEmpty()) {
                    Log.e(
                            TAG,
                            "Can't start a SinchClient as no username is available, unable to relay push.");
                    return null;
                }
            }

            return client.relayRemotePushNotificationPayload(payload);
        }

        VideoController getVideoController() {
            // Returns null until the client reports started, so callers must handle a missing
            // controller.
            if (!isClientStarted()) { return null; }
            return SinchService.this.client.getVideoController();
        }

        AudioController getAudioController() {
            if (!isClientStarted()) { return null; }
            return SinchService.this.client.getAudioController();
        }
    }
}
