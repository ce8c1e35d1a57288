/*
 * Serializable description of one cached recording file: its name, its duration text and its path.
 * PlayFragment.newInstance passes it through fragment arguments, and the duration has no getter
 * here.
 */
package com.fennodor.app.android.screen_record.a;

import java.io.Serializable;

public class RecordItem implements Serializable {
    private String duration;
    private String name;
    private String path;

    public RecordItem(String name, String duration, String path) {
        this.name = name;
        this.duration = duration;
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }
}
