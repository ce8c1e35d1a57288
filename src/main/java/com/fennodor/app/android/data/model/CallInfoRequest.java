package com.fennodor.app.android.data.model;

/**
 * JSON body of /call/info, asking the server about one call.
 */
public class CallInfoRequest {

    private final String callId;

    public CallInfoRequest(String callId) {
        this.callId = callId;
    }
}
