/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc.calling;

/** Makes and finds a client's calls. */
public interface CallClient {
    void addCallClientListener(CallClientListener listener);

    /** Makes a new outgoing video call, PROGRESSING; the client must be started. */
    Call callUserVideo(String userId);

    /** The client's call with this id (ended ones too), or null if unknown. */
    Call getCall(String callId);
}
