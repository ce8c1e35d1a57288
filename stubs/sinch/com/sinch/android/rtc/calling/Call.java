/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc.calling;

/** A call of a client; see the stand-in's behaviour on each method. */
public interface Call {
    /** Unique id, used to find the call again with {@link CallClient#getCall(String)}. */
    String getCallId();

    CallState getState();

    CallDetails getDetails();

    /** Establishes the call (onCallEstablished) and adds its video track (onVideoTrackAdded). */
    void answer();

    /** Ends the call with cause HUNG_UP (onCallEnded); hanging up an ended call does nothing. */
    void hangup();

    /** Listeners that are VideoCallListeners also hear video events. */
    void addCallListener(CallListener listener);

    /** Tells video listeners onVideoTrackPaused, unless the call has ended. */
    void pauseVideo();

    /** Tells video listeners onVideoTrackResumed, unless the call has ended. */
    void resumeVideo();
}
