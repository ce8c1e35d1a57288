/*
 * Passes fixed release-candidate credentials to AppConfig; the CDN and push URLs prefix "cdn." and
 * "push." to the host.
 */
package com.fennodor.app.android.config;

/**
 * The release-candidate environment (mode NEW_RC).
 */
public class RcConfig extends AppConfig {

    public RcConfig() {
        super("sampleapp", "rc-api-key", "v1", "rc.my.portal.example",
                "https://cdn.rc.my.portal.example", "https://rc.my.portal.example", "https://push.rc.my.portal.example");
    }
}
