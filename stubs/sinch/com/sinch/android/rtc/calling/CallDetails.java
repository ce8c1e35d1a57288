/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc.calling;

/** Facts about a call. */
public interface CallDetails {
    /** Always true: the stand-in makes only video calls. */
    boolean isVideoOffered();

    /** Why the call ended, or NONE while it has not. */
    CallEndCause getEndCause();
}
