/*
 * Holds the fields of an incoming push payload as filled by Gson. Each @SerializedName maps a
 * payload key onto a private String field, and the getters only read them back. There are no
 * setters, so a key missing from the payload leaves its field null, including cancelNotification,
 * which stays a String.
 */
package com.fennodor.app.android.fcm.model;

import com.google.gson.annotations.SerializedName;

public class PushMessage {

    @SerializedName("tikktalk_domain")
    private String domain;

    @SerializedName("tikktalk_path")
    private String path;

    @SerializedName("message_title")
    private String title;

    @SerializedName("message_body")
    private String body;

    @SerializedName("cancel_notification")
    private String cancelNotification;

    @SerializedName("click_action")
    private String clickAction;

    public String getCancelNotification() {
        return cancelNotification;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getDomain() {
        return domain;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
