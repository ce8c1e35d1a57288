/*
 * Passes fixed live-environment credentials to AppConfig, with CDN and push URLs formed by
 * prefixing "cdn." and "push." to the host.
 */
package com.fennodor.app.android.config;

/**
 * The live environment (mode NEW_LIVE).
 */
public class LiveConfig extends AppConfig {

    public LiveConfig() {
        super("sampleapp", "live-api-key", "v1", "my.portal.example",
                "https://cdn.my.portal.example", "https://my.portal.example", "https://push.my.portal.example");
    }
}
