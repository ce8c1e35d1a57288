/*
 * Shows a short toast from a string resource; a null context is ignored and a missing resource is
 * caught and printed.
 */
package com.fennodor.app.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, int resId) {
        if (context != null) {
            try {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
