/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.calling.CallEndCause;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A client's calls, by id; ended calls stay findable. */
final class StandInCallClient implements CallClient {
    private final SinchClient client;
    private final List<CallClientListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, StandInCall> calls = new LinkedHashMap<>();

    StandInCallClient(SinchClient client) {
        this.client = client;
    }

    @Override
    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    /** Throws IllegalStateException when the client is not started. */
    @Override
    public Call callUserVideo(String userId) {
        if (!client.isStarted()) throw new IllegalStateException("client not started");
        return add(new StandInCall(true));
    }

    @Override
    public Call getCall(String callId) {
        return calls.get(callId);
    }

    /** Makes an incoming video call and hands it to the listeners. */
    StandInCall receiveCall() {
        StandInCall call = add(new StandInCall(false));
        for (CallClientListener l : listeners) l.onIncomingCall(this, call);
        return call;
    }

    /** Ends every unfinished call because the client was terminated. */
    void endAll() {
        for (StandInCall call : calls.values().toArray(new StandInCall[0])) {
            call.end(CallEndCause.TERMINATED);
        }
    }

    private StandInCall add(StandInCall call) {
        calls.put(call.getCallId(), call);
        return call;
    }
}
