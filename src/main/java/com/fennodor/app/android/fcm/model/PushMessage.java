package com.fennodor.app.android.fcm.model;

import c.e.c.a.c_2;

/**
 * Payload of a push message; each field is filled from the data key named in its annotation, and
 * any key that is absent leaves the field null.
 */
public class PushMessage {

    @c_2("tikktalk_domain")
    private String domain;

    @c_2("tikktalk_path")
    private String path;

    @c_2("message_title")
    private String title;

    @c_2("message_body")
    private String body;

    /**
     * Held as a string, not a boolean, so callers compare the raw value themselves.
     */
    @c_2("cancel_notification")
    private String cancelNotification;

    @c_2("click_action")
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
