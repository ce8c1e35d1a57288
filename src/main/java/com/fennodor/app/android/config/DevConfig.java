/*
 * Supplies fixed development credentials and portal, CDN, start-page and push URLs to AppConfig;
 * it holds no logic or state.
 */
package com.fennodor.app.android.config;

/**
 * The old development environment (mode OLD_DEV).
 */
public class DevConfig extends AppConfig {

    public DevConfig() {
        super("sampleapp", "dev-api-key", "v1", "dev.my.portal.example",
                "https://cdn.dev.my.portal.example", "https://dev.my.portal.example", "https://push.dev.my.portal.example");
    }
}
