/*
 * Relays a Retrofit result to the callback held by an UpdateTokenCallback, and does nothing when
 * that callback is null.
 */
package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.data.model.TokenResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ForwardingCallback implements Callback<TokenResponse> {
    final UpdateTokenCallback owner;

    ForwardingCallback(UpdateTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void success(TokenResponse emptyResponse, Response response) {
        // The owner's field is read when the result arrives. UpdateTokenCallback hands one of
        // these to registerUser, so the caller of updateToken gets the outcome of the
        // registration.
        Callback<TokenResponse> c = owner.callback;
        if (c != null) {
            c.success(emptyResponse, response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Callback<TokenResponse> c = owner.callback;
        if (c != null) {
            c.failure(error);
        }
    }
}
