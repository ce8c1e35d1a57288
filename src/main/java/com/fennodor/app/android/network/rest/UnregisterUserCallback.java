/*
 * Handles the unregistration reply. Success clears stored user data and failure leaves it alone;
 * in both cases the result then goes to the wrapped callback if one is set.
 */
package com.fennodor.app.android.network.rest;

import android.util.Log;

import com.fennodor.app.android.data.model.TokenResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UnregisterUserCallback implements Callback<TokenResponse> {

    final NotificationRestClient client;
    final String hash;
    final Callback<TokenResponse> callback;

    UnregisterUserCallback(NotificationRestClient client, String hash, Callback callback) {
        this.client = client;
        this.hash = hash;
        this.callback = callback;
    }

    @Override
    public void success(TokenResponse response, Response r) {
        Log.d(NotificationRestClient.TAG, "[NotificationsApi] User unregistered: " + hash);
        // Clearing runs before the wrapped callback. In the updateToken chain, it therefore comes
        // before the registration that UpdateTokenCallback starts.
        client.preferences.clearUserData();
        Callback<TokenResponse> c = callback;
        if (c != null) {
            c.success(response, r);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Logs the hash read from preferences at failure time, not the hash field.
        Log.e(NotificationRestClient.TAG, "[NotificationsApi] Failed to unregister user " + client.preferences.getUserHash() + ", " + error.getMessage());
        Callback<TokenResponse> c = callback;
        if (c != null) {
            c.failure(error);
        }
    }
}
