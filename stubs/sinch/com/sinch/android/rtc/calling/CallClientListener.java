/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc.calling;

/** Hears a client's incoming calls. */
public interface CallClientListener {
    void onIncomingCall(CallClient callClient, Call call);
}
