/*
 * Converts millisecond positions to and from whole percentages, and reads RecordData.
 */
package com.fennodor.app.android.utils;

import android.os.Bundle;

import com.fennodor.app.android.screen_record.a.RecordData;

public class RecordUtils {

    /**
     * Both values are truncated to whole seconds first: 45,500 of 120,900 ms gives 45 / 120 * 100
     * = 37.5, returned as 37.
     */
    public static int calculatePercent(long currentMS, long durationMs) {
        //convert to seconds
        double percent = (double) (int) (currentMS / 1000) / (int) (durationMs / 1000) * 100d;
        return (int) percent;

    }

    /**
     * The int cast applies before multiplying, and the duration is cut to whole seconds: 37% of
     * 120,900 ms is 0.37 * 120 = 44.4, giving 44,000.
     */
    public static int scaleByPercent(int percent, int durationsMs) {
        double resultDuration = percent / 100d * (durationsMs/1000);
        return (int) resultDuration * 1000;
    }

    public static RecordData getRecordFromBundle(Bundle arguments) {
        if (arguments == null) {
            throw new RuntimeException("Arguments is null");
        }
        RecordData data = (RecordData) arguments.getSerializable("key_record_data");
        if (data == null) {
            throw new RuntimeException("RecordId is null");
        }
        return data;

    }
}
