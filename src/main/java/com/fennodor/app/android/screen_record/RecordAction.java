/*
 * Lists record-screen actions, each paired with a fixed integer code from 1 to 9.
 */
package com.fennodor.app.android.screen_record;

public enum RecordAction {
    PLAY(1),
    PAUSE(2),
    SEEK(3),
    DELETE(4),
    SHARE(5),
    DONE(6),
    REC(7),
    DONE_BUTTON_DISABLED(8),
    DONE_BUTTON_ENABLED(9);
    private int code;

    RecordAction(int code) {
        this.code = code;
    }


}
