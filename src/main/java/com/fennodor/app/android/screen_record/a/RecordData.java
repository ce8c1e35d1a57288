/*
 * Immutable pair of a record id and a title. It is serializable so ListPlayFragment.newInstance
 * can put it in fragment arguments, and the id picks which cached files belong to the record.
 */
package com.fennodor.app.android.screen_record.a;

import java.io.Serializable;

public class RecordData implements Serializable {
    private long recordId;
    private String title;

    public RecordData(long recordId, String title) {
        this.recordId = recordId;
        this.title = title;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        return "RecordData{id=" + this.recordId + ", title='" + this.title + '\'' + '}';
    }
}
