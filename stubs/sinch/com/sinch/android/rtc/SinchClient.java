/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
/*
 * Push payload keys read by relayRemotePushNotificationPayload (all others are ignored):
 *   "caller"  the calling user's id, a non-empty String. With it, the relay makes an incoming
 *             video call and hands it to the CallClientListeners; without it, nothing starts.
 */
package com.sinch.android.rtc;

import android.content.Context;
import android.view.View;

import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.video.VideoController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-process client: no network, push service or background connection. Everything runs
 * synchronously on the calling thread. Build one with {@link Sinch#getSinchClientBuilder()}.
 */
public final class SinchClient {
    /** Payload key naming the caller's user id; see the top of this file. */
    static final String KEY_CALLER = "caller";

    private final Context context;
    private final List<SinchClientListener> listeners = new CopyOnWriteArrayList<>();
    private final StandInCallClient callClient = new StandInCallClient(this);
    private final AudioController audioController = new AudioController();
    private final LazyVideoController videoController = new LazyVideoController();
    private boolean started;
    private boolean terminated;

    SinchClient(Context context) {
        this.context = context;
    }

    /** No effect: calling is always on in the stand-in. */
    public void setSupportCalling(boolean enabled) {}

    /** No effect: there is no push service. */
    public void setSupportManagedPush(boolean enabled) {}

    /** No effect: there is no push service. */
    public void setSupportPushNotifications(boolean enabled) {}

    /** No effect: there is no connection to keep. */
    public void setSupportActiveConnectionInBackground(boolean enabled) {}

    /** No effect: there is no connection to listen on. */
    public void startListeningOnActiveConnection() {}

    /** No effect: there is no connection to listen on. */
    public void stopListeningOnActiveConnection() {}

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    public CallClient getCallClient() {
        return callClient;
    }

    /** Marks the client started and tells its listeners; does nothing if started or terminated. */
    public void start() {
        if (started || terminated) return;
        started = true;
        for (SinchClientListener l : listeners) l.onClientStarted(this);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Ends the client's unfinished calls (cause TERMINATED) and, if it was started, stops it and
     * tells its listeners. A terminated client cannot be started again.
     */
    public void terminate() {
        if (terminated) return;
        terminated = true;
        callClient.endAll();
        if (started) {
            started = false;
            for (SinchClientListener l : listeners) l.onClientStopped(this);
        }
    }

    /**
     * Turns a payload naming a caller (key "caller") into an incoming video call handed to the
     * CallClientListeners. A payload without a caller, or a client not started, starts nothing.
     */
    public NotificationResult relayRemotePushNotificationPayload(Map<?, ?> payload) {
        Object caller = payload == null ? null : payload.get(KEY_CALLER);
        if (started && caller instanceof String && !((String) caller).isEmpty()) {
            callClient.receiveCall();
        }
        return new NotificationResult();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public AudioController getAudioController() {
        return audioController;
    }

    /** Creates one local and one remote plain View on the client's context, on first use. */
    private final class LazyVideoController implements VideoController {
        private View localView;
        private View remoteView;

        @Override
        public View getLocalView() {
            if (localView == null) localView = new View(context);
            return localView;
        }

        @Override
        public View getRemoteView() {
            if (remoteView == null) remoteView = new View(context);
            return remoteView;
        }

        /** No effect: there is no camera. */
        @Override
        public void toggleCaptureDevicePosition() {}
    }
}
