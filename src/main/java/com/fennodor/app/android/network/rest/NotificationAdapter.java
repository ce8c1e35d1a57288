/*
 * Retrofit interface for the token endpoints. Both methods send form-encoded POST bodies built
 * from their @Field values and report asynchronously through the Callback instead of returning a
 * value.
 */
package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.data.model.TokenResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface NotificationAdapter {
    @FormUrlEncoded
    @POST("/token/register")
    void registerUser(@Field("uid")String uid, @Field("value")String token, @Field("platform") String platform, Callback<TokenResponse> callback);

    @FormUrlEncoded
    @POST("/token/unregister")
    void unregisterUser(@Field("value")String token, Callback<TokenResponse> callback);
}
