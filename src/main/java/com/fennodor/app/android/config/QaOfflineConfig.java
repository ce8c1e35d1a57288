package com.fennodor.app.android.config;

/**
 * The environment on this machine (mode STATIC_INTENTS): every URL is on localhost, at the port of
 * the notification-server stand-in (stubs/server).
 */
public class QaOfflineConfig extends AppConfig {

    public QaOfflineConfig() {
        // Plain http on port 8089; webUrl and pushUrl share one origin, and baseUrl adds "/cdn".
        super("sampleapp", "offline-api-key", "v1", "localhost",
                "http://localhost:8089/cdn", "http://localhost:8089", "http://localhost:8089");
    }
}
