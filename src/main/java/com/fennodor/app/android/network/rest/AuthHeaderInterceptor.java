/*
 * A Retrofit request interceptor that puts a fixed Authorization value and an
 * X-HTTP-Method-Override header of DELETE on every request made through its adapter.
 * NotificationRestClient attaches it to the adapter behind fallbackAdapter.
 */
package com.fennodor.app.android.network.rest;

import android.util.Log;

import retrofit.RequestInterceptor;

class AuthHeaderInterceptor implements RequestInterceptor {
    final NotificationRestClient owner;
    final String authHeader;

    AuthHeaderInterceptor(NotificationRestClient owner, String authHeader) {
        this.owner = owner;
        this.authHeader = authHeader;
    }
    @Override
    public void intercept(RequestFacade request) {
        Log.i("auth_auth", "intercept 1");
        request.addHeader("Authorization", authHeader);
        request.addHeader("X-HTTP-Method-Override", "DELETE");
    }
}
