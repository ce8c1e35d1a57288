/*
 * Passes fixed production values to AppConfig; each URL derives from the live host, with "cdn."
 * and "push." prefixes for the CDN and notification endpoints.
 */
package com.fennodor.app.android.config;

/**
 * The production environment (mode PRODUCTION, the default).
 */
public class LiveAltConfig extends AppConfig {

    public LiveAltConfig() {
        super("sampleapp", "production-api-key", "v1", "live.portal.example",
                "https://cdn.live.portal.example", "https://live.portal.example", "https://push.live.portal.example");
    }
}
