/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** An error a client reports through onClientFailed; the stand-in never fails, so none is made. */
public final class SinchError {}
