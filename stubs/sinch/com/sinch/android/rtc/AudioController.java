/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** Keeps the client's microphone and speaker state; no audio is actually routed. */
public final class AudioController {
    private boolean muted;
    private boolean speakerOn;

    AudioController() {}

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void enableSpeaker() {
        speakerOn = true;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }
}
