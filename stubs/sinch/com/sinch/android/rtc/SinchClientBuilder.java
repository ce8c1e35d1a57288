/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

import android.content.Context;

import java.util.Objects;

/**
 * Builds a {@link SinchClient}. A context is required; the user id, application key, secret and
 * environment host are accepted and ignored, as the stand-in talks to no server.
 */
public final class SinchClientBuilder {
    private Context context;

    SinchClientBuilder() {}

    /** The context the client creates its video views on. */
    public SinchClientBuilder context(Context context) {
        this.context = context;
        return this;
    }

    /** Ignored. */
    public SinchClientBuilder userId(String userId) {
        return this;
    }

    /** Ignored. */
    public SinchClientBuilder applicationKey(String applicationKey) {
        return this;
    }

    /** Ignored. */
    public SinchClientBuilder applicationSecret(String applicationSecret) {
        return this;
    }

    /** Ignored. */
    public SinchClientBuilder environmentHost(String environmentHost) {
        return this;
    }

    /** Builds a new, unstarted client; throws NullPointerException without a context. */
    public SinchClient build() {
        return new SinchClient(Objects.requireNonNull(context, "context"));
    }
}
