/*
 * Returns the app's cache directory as a path string, preferring external storage when it is
 * mounted; a null context yields null.
 */
package com.fennodor.app.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtils {

    public static String getCacheDirPath(Context context) {
        return (context != null) ? getExternalOrInternalCacheDir(context) : null;
    }

    public static String getExternalOrInternalCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = context.getExternalCacheDir();
            // String.valueOf turns a null File into the text "null" rather than a null reference.
            return String.valueOf(cacheDir);
        } else {
            File cacheDir = context.getCacheDir();
            return String.valueOf(cacheDir);
        }
    }
}
