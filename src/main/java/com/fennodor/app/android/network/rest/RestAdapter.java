package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.data.model.CallEventRequest;
import com.fennodor.app.android.data.model.CallInfoRequest;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Call event endpoints; each returns a deferred m.j_2 result rather than taking a callback.
 */
public interface RestAdapter {
    @POST("/call/info")
    m.j_2<Object> getCallInfo(@Body CallInfoRequest callInfo);

    @POST("/call/summary")
    m.j_2<Object> notifyCallSummary(@Body CallEventRequest callSummary);

    @POST("/call/started")
    m.j_2<Object> notifyCallStarted(@Body CallEventRequest callStarted);

    @POST("/call/joined")
    m.j_2<Object> notifyCallJoined(@Body CallEventRequest callJoined);
}
