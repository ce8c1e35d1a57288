/*
 * Passes fixed QA credentials to AppConfig, with CDN and push URLs formed by prefixing "cdn." and
 * "push." to the QA host.
 */
package com.fennodor.app.android.config;

/**
 * The QA environment (mode NEW_QA).
 */
public class QaConfig extends AppConfig {

    public QaConfig() {
        super("sampleapp", "qa-api-key", "v1", "qa.my.portal.example",
                "https://cdn.qa.my.portal.example", "https://qa.my.portal.example", "https://push.qa.my.portal.example");
    }
}
