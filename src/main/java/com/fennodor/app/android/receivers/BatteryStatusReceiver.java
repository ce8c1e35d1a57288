package com.fennodor.app.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Receives the battery broadcast that AppModule registers it for; nothing reads the battery state,
 * so it only logs the level and whether the device is charging.
 */
public class BatteryStatusReceiver extends BroadcastReceiver {

    static final String TAG = "BatteryStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 means the extra was absent. Scale defaults to 100, so a level of 57 logs as 57/100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // FULL also counts as charging; every other status, including an absent extra, counts as
        // not charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        Log.i(TAG, "Battery level " + level + "/" + scale + ", charging: " + charging);
    }
}
