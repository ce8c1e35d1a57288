/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc.calling;

/** Why a call ended. */
public enum CallEndCause {
    /** Not ended yet. */
    NONE,
    /** hangup() was called. */
    HUNG_UP,
    /** The client was terminated. */
    TERMINATED
}
