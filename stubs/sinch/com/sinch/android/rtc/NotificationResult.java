/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** What relayRemotePushNotificationPayload made of a payload: an incoming call, or nothing. */
public final class NotificationResult {
    private final String callId;

    NotificationResult(String callId) {
        this.callId = callId;
    }

    /** True when the payload started an incoming call. */
    public boolean isCall() {
        return callId != null;
    }

    /** The id of the incoming call started, or null when {@link #isCall()} is false. */
    public String getCallId() {
        return callId;
    }
}
