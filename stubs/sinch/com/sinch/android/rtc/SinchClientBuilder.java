/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

import android.content.Context;

import java.util.Objects;

/**
 * Builds a {@link SinchClient}. Context and user id are required; the application key, secret and
 * environment host are accepted and ignored, as the stand-in talks to no server.
 */
public final class SinchClientBuilder {
    private Context context;
    private String userId;

    SinchClientBuilder() {}

    /** The context the client creates its video views on. */
    public SinchClientBuilder context(Context context) {
        this.context = context;
        return this;
    }

    /** The local user's id. */
    public SinchClientBuilder userId(String userId) {
        this.userId = userId;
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

    /** Builds a new, unstarted client; throws NullPointerException without context or user id. */
    public SinchClient build() {
        Objects.requireNonNull(userId, "userId");
        return new SinchClient(Objects.requireNonNull(context, "context"));
    }
}
