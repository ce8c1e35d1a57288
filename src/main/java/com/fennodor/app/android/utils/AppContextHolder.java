/*
 * Holds one process-wide Context in a static field; each setAppContext call replaces the previous
 * one.
 */
package com.fennodor.app.android.utils;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }
}
