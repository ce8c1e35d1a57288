/*
 * Passes fixed staging credentials to AppConfig; the CDN and push URLs prefix "cdn." and "push."
 * to the staging host, with no logic.
 */
package com.fennodor.app.android.config;

/**
 * The old staging environment (mode OLD_STAGING).
 */
public class StagingConfig extends AppConfig {

    public StagingConfig() {
        super("sampleapp", "staging-api-key", "v1", "staging.my.portal.example",
                "https://cdn.staging.my.portal.example", "https://staging.my.portal.example", "https://push.staging.my.portal.example");
    }
}
