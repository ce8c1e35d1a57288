/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** An item of onShouldSendPushNotification's list; the stand-in never makes one. */
public interface PushPair {}
