/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc;

/** Handle passed to onRegistrationCredentialsRequired; the stand-in never asks for credentials. */
public interface ClientRegistration {}
