/*
 * Handles the registration reply. On success it stores the registered hash, on failure it clears
 * stored user data, and in both cases it then passes the result to the wrapped callback if one is
 * set.
 */
package com.fennodor.app.android.network.rest;

import android.util.Log;

import com.fennodor.app.android.data.model.TokenResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RegisterUserCallback implements Callback<TokenResponse> {

    final NotificationRestClient client;
    final String hash;
    final Callback<TokenResponse> callback;

    /**
     * The raw Callback parameter is assigned unchecked to the typed field.
     */
    RegisterUserCallback(NotificationRestClient client, String hash, Callback callback) {
        this.client = client;
        this.hash = hash;
        this.callback = callback;
    }

    @Override
    public void success(TokenResponse response, Response r) {
        Log.i(NotificationRestClient.TAG, "User registered: " + hash);
        // The hash becomes the stored user hash only here, so updateToken keeps treating it as
        // changed until a registration succeeds.
        client.preferences.setUserHash(hash);
        Callback<TokenResponse> c = callback;
        if (c != null) {
            c.success(response, r);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Log.e(NotificationRestClient.TAG, "Failed to register user " + hash + ", " + error.getMessage());
        client.preferences.clearUserData();
        Callback<TokenResponse> c = callback;
        if (c != null) {
            c.failure(error);
        }
    }
}
