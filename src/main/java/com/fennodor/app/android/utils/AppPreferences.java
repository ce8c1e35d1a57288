/*
 * Wraps one private SharedPreferences file holding the environment mode, user session strings and
 * a splash flag, plus an AppConfig chosen from that mode. setApplicationMode rewrites the mode,
 * rebuilds the config and clears user data. Environment getters delegate to the current config;
 * string getters return "" for absent keys, which the has checks treat as missing.
 */
package com.fennodor.app.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import com.fennodor.app.android.EnvironmentConfig;
import com.fennodor.app.android.config.AppConfig;
import com.fennodor.app.android.config.DevConfig;
import com.fennodor.app.android.config.LiveAltConfig;
import com.fennodor.app.android.config.LiveConfig;
import com.fennodor.app.android.config.QaConfig;
import com.fennodor.app.android.config.QaOfflineConfig;
import com.fennodor.app.android.config.RcConfig;
import com.fennodor.app.android.config.StagingConfig;

public class AppPreferences {
    private SharedPreferences preferences;
    private AppConfig environment;
    private Gson gson;

    public AppPreferences(Context context) {
        // The preferences must be opened before createEnvironment, which reads the stored mode
        // from them.
        preferences = context.getSharedPreferences("com.plusstidhome.app.android.UserPreferences", Context.MODE_PRIVATE);
        environment = createEnvironment();
        gson = new Gson();
    }

    private AppConfig createEnvironment() {
        // The stored int is used as an index into ApplicationMode.values(), so it must lie in
        // 0..6; a value outside that throws ArrayIndexOutOfBoundsException. Without a stored value
        // the PRODUCTION_ENVIRONMENT constant is used.
        ApplicationMode mode = ApplicationMode.values()[preferences.getInt(".CurrentApplicationMode", EnvironmentConfig.PRODUCTION_ENVIRONMENT)];
        switch (mode) {
            case NEW_QA:
                return new QaConfig();
            case NEW_RC:
                return new RcConfig();
            case NEW_LIVE:
                return new LiveConfig();
            case STATIC_INTENTS:
                return new QaOfflineConfig();
            case OLD_DEV:
                return new DevConfig();
            case OLD_STAGING:
                return new StagingConfig();
            // PRODUCTION, the only constant without its own case, lands here and gets
            // LiveAltConfig.
            default:
                return new LiveAltConfig();
        }
    }

    public void setApplicationMode(int requestedMode) {
        // Reading with -1 means a first call, before any mode was stored, always counts as a
        // change, even if it requests the mode the constructor defaulted to.
        int previousMode = preferences.getInt(".CurrentApplicationMode", -1);
        if (previousMode != requestedMode) {
            // apply() updates the in-memory values at once, so createEnvironment on the next line
            // already sees the new mode.
            preferences.edit().putInt(".CurrentApplicationMode", requestedMode).apply();
            environment = createEnvironment();
            clearUserData();
        }

    }

    /**
     * The settings of the chosen environment, each under its config method's name.
     */
    public String getApiKey() {
        return environment.getApiKey();
    }

    public String getAppName() {
        return environment.getAppName();
    }

    public String getApiVersion() {
        return environment.getApiVersion();
    }

    public String getHost() {
        return environment.getHost();
    }

    public String getBaseUrl() {
        return environment.getBaseUrl();
    }

    public String getWebUrl() {
        return environment.getWebUrl();
    }

    public String getPushUrl() {
        return environment.getPushUrl();
    }

    public enum ApplicationMode {
        NEW_QA, NEW_RC, NEW_LIVE, STATIC_INTENTS, OLD_DEV, OLD_STAGING, PRODUCTION
    }


    public String getDeviceIdHash() {
        return preferences.getString("device_id_hash", "");
    }

    public String getFcmToken() {
        return preferences.getString("fcm_token", "");
    }

    public String getUserCookies() {
        return preferences.getString("user_cookies", "");
    }

    public String getUserHash() {
        return preferences.getString("user_hash", "");
    }

    public String getUserIdHash() {
        return preferences.getString("user_id_hash", "");
    }

    public boolean hasUserCookies() {
        return !TextUtils2.isNullOrEmpty(getUserCookies());
    }

    public boolean isSplashScreenShown() {
        return preferences.getBoolean(".SplashScreenShown", false);
    }

    public boolean hasDeviceIdHash() {
        return !TextUtils2.isNullOrEmpty(getDeviceIdHash());
    }

    public void markSplashScreenShown() {
        preferences.edit().putBoolean(".SplashScreenShown", true).apply();
    }

    public void setFcmToken(String fcmToken) {
        preferences.edit().putString("fcm_token", fcmToken).apply();
    }

    public void setUserCookies(String cookies) {
        preferences.edit().putString("user_cookies", cookies).apply();
    }

    public void setUserHash(String userHash) {
        preferences.edit().putString("user_hash", userHash).apply();
    }

    public boolean saveDeviceIdHash(String hash) {
        // Unlike the other setters, commit() writes synchronously and returns whether the write
        // succeeded.
        return preferences.edit().putString("device_id_hash", hash).commit();
    }

    public void clearUserData() {
        Log.d("SAMPLEAPP0002","13CLEARING DATA");
        // putString with null removes the key, so the getters return "" afterwards; device hash,
        // FCM token and splash flag are kept.
        setUserHash(null);
        setUserCookies(null);
    }
}
