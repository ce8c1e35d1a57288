/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** Takes the client's microphone and speaker commands; no audio is routed, so each does nothing. */
public final class AudioController {
    AudioController() {}

    public void mute() {}

    public void unmute() {}

    public void enableSpeaker() {}
}
