/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** What relayRemotePushNotificationPayload returns; the app reads nothing from it. */
public final class NotificationResult {
    NotificationResult() {}
}
