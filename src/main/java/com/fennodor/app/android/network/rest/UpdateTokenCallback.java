/*
 * The step after unregistration in the updateToken chain. Success starts registration of the new
 * hash, while failure ends the chain and reports to the caller.
 */
package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.data.model.TokenResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateTokenCallback implements Callback<TokenResponse> {
    final NotificationRestClient client;
    final String hash;
    final Callback<TokenResponse> callback;

    UpdateTokenCallback(NotificationRestClient client, String hash, Callback callback) {
        this.client = client;
        this.hash = hash;
        this.callback = callback;
    }

    @Override
    public void success(TokenResponse emptyResponse, Response response) {
        // The unregistration reply is dropped, and the caller's callback gets the registration
        // outcome through ForwardingCallback. registerUser reads the stored token, which
        // updateToken sets right after queuing the unregistration.
        client.registerUser(hash, new ForwardingCallback(this));
    }

    @Override
    public void failure(RetrofitError error) {
        Callback<TokenResponse> c = callback;
        if (c != null) {
            c.failure(error);
        }
    }

}
