/*
 * True for null or zero-length text; whitespace-only strings count as non-empty.
 */
package com.fennodor.app.android.utils;

public class TextUtils2 {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
