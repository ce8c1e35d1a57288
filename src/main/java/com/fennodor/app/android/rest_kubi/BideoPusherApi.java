/*
 * Retrofit interface for the presence call that sends a pan/tilt command.
 */
package com.fennodor.app.android.rest_kubi;

import model.PresenceResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface BideoPusherApi {

    /**
     * Sends a form-encoded POST to /kubi. The bracketed field names create nested
     * data[command][...] keys. The method returns nothing, and the response arrives asynchronously
     * in the callback.
     */
    @FormUrlEncoded
    @POST("/kubi")
    void sendDevicePresent(@Field("data[command][tilt]") float tilt,
                           @Field("name") String name,
                           @Field("channel") String channel,
                           @Field("data[command][pan]") float pan,
                           @Field("data[command][mode]") String mode,
                           @Field("data[command][speed]") int speed,
                           @Field("data[command][kubiUserHashId]") String kubiUserHashId,
                           Callback<PresenceResponse> callback);
}
