/*
 * Accepts a method name and a parameter and does nothing with either.
 */
package com.fennodor.app.android.utils;

public class StubUtils {

    public static void stub(String methodName, String param) {
    }
}
