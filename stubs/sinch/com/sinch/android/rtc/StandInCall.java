/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallDetails;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;
import com.sinch.android.rtc.calling.CallState;
import com.sinch.android.rtc.video.VideoCallListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video call; it is its own details. Outgoing calls start PROGRESSING, incoming ones
 * INITIATING. There is no remote side, so answer() establishes either kind. A listener added
 * while the call is PROGRESSING is told onCallProgressing at once, so a listener added right after
 * callUserVideo returns still hears it. The video track event goes only to VideoCallListeners.
 */
final class StandInCall implements Call, CallDetails {
    private final String callId = UUID.randomUUID().toString();
    private final List<CallListener> listeners = new CopyOnWriteArrayList<>();
    private CallState state;
    private CallEndCause endCause = CallEndCause.NONE;

    StandInCall(boolean outgoing) {
        state = outgoing ? CallState.PROGRESSING : CallState.INITIATING;
    }

    @Override
    public String getCallId() {
        return callId;
    }

    @Override
    public CallState getState() {
        return state;
    }

    @Override
    public CallDetails getDetails() {
        return this;
    }

    @Override
    public boolean isVideoOffered() {
        return true;
    }

    @Override
    public CallEndCause getEndCause() {
        return endCause;
    }

    @Override
    public void addCallListener(CallListener listener) {
        listeners.add(listener);
        if (state == CallState.PROGRESSING) listener.onCallProgressing(this);
    }

    /** Establishes the call and adds its video track; does nothing if established or ended. */
    @Override
    public void answer() {
        if (state == CallState.ESTABLISHED || state == CallState.ENDED) return;
        state = CallState.ESTABLISHED;
        for (CallListener l : listeners) l.onCallEstablished(this);
        for (VideoCallListener l : videoListeners()) l.onVideoTrackAdded(this);
    }

    @Override
    public void hangup() {
        end(CallEndCause.HUNG_UP);
    }

    /** No effect: the paused and resumed callbacks tell of the remote party's track, and there is none. */
    @Override
    public void pauseVideo() {}

    /** No effect, as {@link #pauseVideo()}. */
    @Override
    public void resumeVideo() {}

    /** Ends the call with the given cause and tells the listeners; an ended call stays as it is. */
    void end(CallEndCause cause) {
        if (state == CallState.ENDED) return;
        state = CallState.ENDED;
        endCause = cause;
        for (CallListener l : listeners) l.onCallEnded(this);
    }

    private List<VideoCallListener> videoListeners() {
        List<VideoCallListener> out = new ArrayList<>();
        for (CallListener l : listeners) {
            if (l instanceof VideoCallListener) out.add((VideoCallListener) l);
        }
        return out;
    }
}
