package com.fennodor.app.android.data.model;

/**
 * JSON body of /call/summary, /call/started and /call/joined: which call, and which user it
 * happened to.
 */
public class CallEventRequest {

    private final String callId;

    private final String userHash;

    public CallEventRequest(String callId, String userHash) {
        this.callId = callId;
        this.userHash = userHash;
    }
}
