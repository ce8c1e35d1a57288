/*
 * Registers and unregisters this device's push token with a server, keeping the token and user
 * hash in AppPreferences. The constructor injects preferences, then builds Retrofit adapters whose
 * endpoint and Basic credentials come from them. updateToken starts a chain when the token or hash
 * has changed: unregisterUser sends the stored token, UpdateTokenCallback then calls registerUser,
 * and UnregisterUserCallback and RegisterUserCallback update the stored user data before passing
 * results on.
 */
package com.fennodor.app.android.network.rest;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fennodor.app.android.App;
import com.fennodor.app.android.data.model.TokenResponse;
import com.fennodor.app.android.rest_kubi.HttpClientInterceptor;
import com.fennodor.app.android.utils.AppPreferences;
import com.fennodor.app.android.utils.TextUtils2;

import com.jakewharton.retrofit.Ok3Client;

import okhttp3.OkHttpClient;

import retrofit.Callback;
import retrofit.android.AndroidLog;

public class NotificationRestClient implements NotificationTokenUpdater {

    static final String TAG = "h";

    AppPreferences preferences;

    private NotificationAdapter notificationAdapter;
    private NotificationAdapter fallbackAdapter;

    /**
     * Written as retrofit.RestAdapter to keep it apart from this package's own RestAdapter
     * interface.
     */
    retrofit.RestAdapter pusherAdapter;

    public NotificationRestClient() {
        // Injection must come first, because the adapter builders below dereference preferences.
        App.getInstance().getComponent().inject(this);
        createAdapters();
        initPusherAdapter();
    }

    private retrofit.RestAdapter buildAuthAdapter() {
        // Builds a Basic credential from appName:apiKey; NO_WRAP stops Base64 from adding line
        // breaks to the header value. For app name "app" and key "key" the header is "Basic
        // YXBwOmtleQ==". The value is fixed when the adapter is built.
        String authHeader = "Basic " + Base64.encodeToString(
                (preferences.getAppName() + ":" + preferences.getApiKey()).getBytes(), Base64.NO_WRAP);
        Log.i("auth_auth", "intercept 1 1");
        return new retrofit.RestAdapter.Builder()
                .setLogLevel(retrofit.RestAdapter.LogLevel.BASIC)
                .setLog(new AndroidLog(TAG))
               .setEndpoint(preferences.getPushUrl())
                .setRequestInterceptor(new AuthHeaderInterceptor(this, authHeader))
                .build();
    }

    /**
     * Uses the same credential and endpoint as buildAuthAdapter, but its interceptor adds only
     * Authorization. createAdapters uses it for notificationAdapter, which carries every request
     * this class sends.
     */
    private retrofit.RestAdapter buildBasicAdapter() {
        String authHeader = "Basic " + Base64.encodeToString(
                (preferences.getAppName() + ":" + preferences.getApiKey()).getBytes(), Base64.NO_WRAP);
        Log.i("auth_auth", "intercept 2 2 ");
        return new retrofit.RestAdapter.Builder()
                .setLogLevel(retrofit.RestAdapter.LogLevel.BASIC)
                .setLog(new AndroidLog(TAG))
                .setEndpoint(preferences.getPushUrl())
                .setRequestInterceptor(request -> {
                    Log.i("auth_auth", "intercept 2");
                    request.addHeader("Authorization", authHeader);
                })
                .build();
    }

    /**
     * Builds a separate adapter on an OkHttp 3 client, bridged by Ok3Client, with
     * HttpClientInterceptor installed. It uses a fixed endpoint instead of the stored push URL and
     * sets a form-urlencoded Content-Type on every request.
     */
    private void initPusherAdapter() {
        String authHeader = "Basic " + Base64.encodeToString(
                (preferences.getAppName() + ":" + preferences.getApiKey()).getBytes(), Base64.NO_WRAP);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HttpClientInterceptor());
        OkHttpClient httpClient = builder.build();
        pusherAdapter =
                new retrofit.RestAdapter.Builder()
                        .setClient(new Ok3Client(httpClient))
                        .setRequestInterceptor(request -> {
                            Log.i("auth_auth", "intercept pusher ");
                            request.addHeader("Authorization", authHeader);
                            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        })
                        .setEndpoint("https://push.example/")
                        .build();
    }

    /**
     * Public so the adapters can be rebuilt; each rebuild reads the current app name, API key and
     * push URL from preferences.
     */
    public void createAdapters() {
        notificationAdapter = buildBasicAdapter().create(NotificationAdapter.class);
        fallbackAdapter = buildAuthAdapter().create(NotificationAdapter.class);
    }

    /**
     * A null or empty hash returns false without writing anything; otherwise the result comes from
     * preferences.
     */
    public boolean saveDeviceIdHash(String hash) {
        if (!TextUtils.isEmpty(hash)) {
            return preferences.saveDeviceIdHash(hash);
        }
        return false;
    }

    @Override
    public void updateToken(String newToken, String newHash, Callback<TokenResponse> callback) {
        boolean shouldRegister = false;
        // A null or empty newToken never counts as a change, so it never overwrites the stored
        // token.
        boolean tokenChanged = !TextUtils2.isNullOrEmpty(newToken) && !preferences.getFcmToken().equals(newToken);
        if (tokenChanged) {
            Log.d(TAG, "Token updated: " + newToken);
            shouldRegister = true;
        }
        if (!TextUtils2.isNullOrEmpty(newHash) && !preferences.getUserHash().equals(newHash)) {
            shouldRegister = true;
        }
        if (shouldRegister) {
            // Re-registration starts by unregistering the current token; the new one is saved only
            // after that request is built, so the registration that follows sends it
            unregisterUser(new UpdateTokenCallback(this, newHash, callback));
        }
        if (tokenChanged) {
            preferences.setFcmToken(newToken);
        }
    }

    /**
     * Both values must be non-empty; otherwise only an error is logged and callback is never
     * called.
     */
    private void sendRegistration(String deviceIdHash, String fcmToken, Callback<TokenResponse> callback) {
        if (!TextUtils2.isNullOrEmpty(deviceIdHash) && !TextUtils2.isNullOrEmpty(fcmToken)) {
            notificationAdapter.registerUser(deviceIdHash, fcmToken, "android", callback);
        } else {
            Log.e(TAG, "Trying to register with null/empty hash or token.");
        }
    }

    /**
     * Only the token is sent, but the hash must also be non-empty for the request to go out.
     */
    private void sendUnregistration(String deviceIdHash, String fcmToken, Callback<TokenResponse> callback) {
        if (!TextUtils2.isNullOrEmpty(deviceIdHash) && !TextUtils2.isNullOrEmpty(fcmToken)) {
            notificationAdapter.unregisterUser(fcmToken, callback);
        } else {
            Log.e(TAG, "Trying to unregister with null/empty token.");
        }
    }

    /**
     * Sends the stored token, not a parameter. RegisterUserCallback stores hash only when the
     * server accepts it.
     */
    public void registerUser(String hash, Callback<TokenResponse> c) {
        sendRegistration(hash, preferences.getFcmToken(),
                new RegisterUserCallback(this, hash, c));
    }

    /**
     * Reads hash and token at call time, so the setFcmToken in updateToken does not change this
     * request. If no token is stored, nothing is sent and c is never invoked.
     */
    public void unregisterUser(Callback<TokenResponse> c) {
        String deviceIdHash = preferences.getUserHash();
        String fcmToken = preferences.getFcmToken();
        Log.d(TAG, "[NotificationsApi] unRegisterUser for token: " + fcmToken + " and userHash: " + deviceIdHash);
        if (!TextUtils2.isNullOrEmpty(fcmToken)) {
            Log.d(TAG, "5.2TRYING to unregister token: " + fcmToken);
            sendUnregistration(deviceIdHash, fcmToken,
                    new UnregisterUserCallback(this, deviceIdHash, c));
        }
    }
}
