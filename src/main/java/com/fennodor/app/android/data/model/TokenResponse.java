package com.fennodor.app.android.data.model;

/**
 * Notification server reply to /token/register and /token/unregister, read by Gson.
 */
public class TokenResponse {

    /**
     * "ok" on success, "error" otherwise.
     */
    private String status;

    /**
     * Human readable outcome, e.g. "registered" or "unknown token".
     */
    private String message;

    /**
     * The push token the request concerned.
     */
    private String token;

    /**
     * The user hash the token is (or was) registered for; may be absent on errors.
     */
    private String uid;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
