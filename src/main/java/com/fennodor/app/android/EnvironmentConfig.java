/*
 * Exposes the enum ordinal of the production application mode as a static integer.
 */
package com.fennodor.app.android;

import com.fennodor.app.android.utils.AppPreferences;

/**
 * Configuration for app environment
 */


public class EnvironmentConfig {

    public static int PRODUCTION_ENVIRONMENT = AppPreferences.ApplicationMode.PRODUCTION.ordinal();

}
