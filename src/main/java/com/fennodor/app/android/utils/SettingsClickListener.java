package com.fennodor.app.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Snackbar action that opens this app's details page in the system settings, so a denied
 * permission can be granted there, or the settings' main page when openSettings is false.
 */
class SettingsClickListener implements View.OnClickListener {

    private final Activity activity;
    private final boolean openSettings;

    SettingsClickListener(Activity activity, boolean openSettings) {
        this.activity = activity;
        this.openSettings = openSettings;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (openSettings) {
            // The "package" scheme with this app's name opens this app's page instead of a list.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        } else {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        // Started from an activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
        activity.startActivity(intent);
    }
}
