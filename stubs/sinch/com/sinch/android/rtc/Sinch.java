/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** Entry point: hands out client builders. */
public final class Sinch {
    private Sinch() {}

    /** Returns a new builder for a {@link SinchClient}. */
    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
