/*
 * Retrofit interface for reporting calls. Each method POSTs its request object as the body,
 * converted by the building adapter's converter, and emits the server's reply as an untyped
 * Object.
 */
package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.data.model.CallEventRequest;
import com.fennodor.app.android.data.model.CallInfoRequest;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Call event endpoints; each returns a deferred Observable result rather than taking a callback.
 */
public interface RestAdapter {
    /**
     * Takes a CallInfoRequest; the other three methods share CallEventRequest and differ only in
     * path.
     */
    @POST("/call/info")
    Observable<Object> getCallInfo(@Body CallInfoRequest callInfo);

    @POST("/call/summary")
    Observable<Object> notifyCallSummary(@Body CallEventRequest callSummary);

    @POST("/call/started")
    Observable<Object> notifyCallStarted(@Body CallEventRequest callStarted);

    @POST("/call/joined")
    Observable<Object> notifyCallJoined(@Body CallEventRequest callJoined);
}
