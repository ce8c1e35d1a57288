package com.fennodor.app.android.data.model;

/** Notification server reply to /token/register and /token/unregister, read by Gson. */
public class TokenResponse {
}
