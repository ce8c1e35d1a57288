/*
 * Shows a long-duration Snackbar whose Settings action, colored green_primary, is handled by a
 * SettingsClickListener given the activity and the openSettings flag.
 */
package com.fennodor.app.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.plusstidhome.app.android.R;

public class SnackbarUtils {
    public static void showSnackbar(Activity activity, View view, int textResIdToShow, final boolean openSettings) {
        Snackbar snackbar = Snackbar.make(view, textResIdToShow, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.action_settings, new SettingsClickListener(activity, openSettings));
        snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.green_primary));
        snackbar.show();
    }

    public static void showSnackbarOnRoot(Activity activity, int textResId, boolean openSettings) {
        ViewGroup rootView = getRootView(activity);
        showSnackbar(activity, rootView, textResId, openSettings);
    }

    private static ViewGroup getRootView(Activity activity) {
        // The first child of the activity's android.R.id.content container, cast to ViewGroup, is
        // where the Snackbar is anchored.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

}
