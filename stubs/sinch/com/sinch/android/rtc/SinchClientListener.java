/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/**
 * Hears a client's life cycle. The stand-in calls only onClientStarted and onClientStopped; it
 * has no server, so it never fails, logs or asks for registration credentials.
 */
public interface SinchClientListener {
    void onClientFailed(SinchClient client, SinchError error);

    void onClientStarted(SinchClient client);

    void onClientStopped(SinchClient client);

    /** level is one of the android.util.Log levels. */
    void onLogMessage(int level, String area, String message);

    void onRegistrationCredentialsRequired(
            SinchClient client, ClientRegistration clientRegistration);
}
