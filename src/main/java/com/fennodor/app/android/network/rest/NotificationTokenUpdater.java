/*
 * Contract that NotificationRestClient implements to re-register after a token or hash change.
 */
package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.data.model.TokenResponse;

import retrofit.Callback;

public interface NotificationTokenUpdater {
    void updateToken(String newToken, String newHash, Callback<TokenResponse> c);
}
