package com.fennodor.app.android.config;

/**
 * Backend settings of one environment; AppPreferences picks the environment by application mode.
 */
public abstract class AppConfig {

    /**
     * Set once by the subclass constructor and never changed; each subclass is one environment, so
     * switching environment means using another subclass, not editing these fields.
     */
    private final String appName;
    private final String apiKey;
    private final String apiVersion;
    private final String host;
    private final String baseUrl;
    private final String webUrl;
    private final String pushUrl;

    /**
     * appName and apiKey are the notification API's Basic credentials, apiVersion the text before
     * "/page/app" in open-page links, host the portal host, baseUrl the prefix of app pages, webUrl
     * the start page and pushUrl the notification API's endpoint.
     */
    protected AppConfig(String appName, String apiKey, String apiVersion, String host,
                        String baseUrl, String webUrl, String pushUrl) {
        this.appName = appName;
        this.apiKey = apiKey;
        this.apiVersion = apiVersion;
        this.host = host;
        this.baseUrl = baseUrl;
        this.webUrl = webUrl;
        this.pushUrl = pushUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * With "v1" as in every environment here, open-page links contain "v1/page/app".
     */
    public String getApiVersion() {
        return apiVersion;
    }

    public String getHost() {
        return host;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
