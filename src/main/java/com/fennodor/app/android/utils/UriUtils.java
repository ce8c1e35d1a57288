/*
 * Classifies URIs for the web view by scheme and host, compared against string resources or fixed
 * portal names, and maps intent URIs onto the app's own scheme and host. parseCookies turns a
 * cookie header into a name-to-value map.
 */
package com.fennodor.app.android.utils;

import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebView;

import com.plusstidhome.app.android.R;

import java.util.HashMap;
import java.util.Map;

public class UriUtils {

    public static boolean isHitTestUrl(WebView webView, String url) {
        // HitTestResult.UNKNOWN_TYPE is 0, so only a recognized hit whose extra text equals the
        // URL counts.
        return webView.getHitTestResult().getType() > WebView.HitTestResult.UNKNOWN_TYPE &&
                webView.getHitTestResult().getExtra() != null &&
                webView.getHitTestResult().getExtra().equals(url);
    }

    public static boolean isIntentScheme(Resources resources, Uri uri) {
        return uri.getScheme().equals(resources.getString(R.string.intent));
    }

    public static boolean isAnyIntent(Resources resources, Uri uri) {
        // True when any of three checks holds: the intent scheme, the portal-bound app intent
        // host, or an http or https intent host.
        return isIntentScheme(resources, uri) || isAppIntentHost(resources, uri) || isHttpIntent(resources, uri);
    }

    public static boolean isHttpIntent(Resources resources, Uri uri) {
        // The scheme must be one of the two http intent schemes and the host must equal
        // http_intent_host exactly, with no subdomain allowance.
        return (uri.getScheme().equals(resources.getString(R.string.http_intent_scheme)) || uri.getScheme().equals(resources.getString(R.string.https_intent_scheme))) && uri.getHost().equals(resources.getString(R.string.http_intent_host));
    }

    public static boolean isPageUri(Resources resources, Uri uri) {
        // Ignores resources and matches the substring anywhere in the full URI text, query
        // included.
        return uri.toString().contains("sampleapp://page");
    }

    public static boolean isHttpScheme(Resources resources, Uri uri) {
        return uri.getScheme().equals(resources.getString(R.string.http_intent_scheme)) || uri.getScheme().equals(resources.getString(R.string.https_intent_scheme));
    }

    public static boolean isPortalHost(Resources resources, Uri uri) {
        // A host matches one of these names exactly or as one of its subdomains.
        return uri.getHost() != null && (isHostOf(uri.getHost(), "my.portal.example") || isHostOf(uri.getHost(), "qa.my.portal.example") || isHostOf(uri.getHost(), "rc.my.portal.example") || isHostOf(uri.getHost(), "live.portal.example"));
    }

    private static boolean isHostOf(String host, String domain) {
        // The leading dot keeps lookalikes out: "xmy.portal.example" fails while
        // "a.my.portal.example" passes.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static boolean isInternalOrPortalUri(Resources resources, Uri uri) {
        return isPortalHost(resources, uri) || isAnyIntent(resources, uri);
    }

    public static boolean isOpenWifiSettings(Resources resources, Uri uri) {
        return uri.getScheme().equals(resources.getString(R.string.app_intent_scheme)) && uri.getHost().equals(resources.getString(R.string.open_wifi_settings));
    }

    public static Uri toAppUri(Resources resources, Uri intentUri) {
        // Only the path of intentUri is kept; its scheme and host are replaced and its query and
        // fragment dropped, so a path /a/b with query x=1 becomes the app scheme and host followed
        // by /a/b.
        String internalUrl = resources.getString(R.string.app_intent_scheme) + "://" + resources.getString(R.string.app_intent_host) + intentUri.getPath();
        return Uri.parse(internalUrl);
    }

    public static boolean isAppIntentHost(Resources resources, Uri uri) {
        // The portal check runs first, so a host only counts as the app intent host if it also
        // is a portal host.
        return isPortalHost(resources, uri) && uri.getHost().equals(resources.getString(R.string.app_intent_host));
    }

    public static boolean isPageString(Resources resources, String trimmedUrl) {
        // Same substring test as isPageUri, applied to raw text.
        return trimmedUrl.contains("sampleapp://page");
    }

    /**
     * Splits on "; " then at the first "="; name-only cookies are dropped, a value may hold "=",
     * and a later duplicate name overwrites an earlier one. A null or empty input returns an empty
     * map.
     */
    public static Map<String, String> parseCookies(String cookieString) {
        Map<String, String> cookies = new HashMap<>(10);
        if (cookieString != null && !cookieString.isEmpty()) {
            // Only "; " separates cookies, so "a=1;b=2" stays one cookie named a with value
            // "1;b=2"; "sid=1; device_id_hash=ab; sid=2" yields {sid=2, device_id_hash=ab}.
            String[] cookieList = cookieString.split("; ");
            for (String cookie : cookieList) {
                String[] nameAndValue = cookie.split("=", 2);
                if (nameAndValue.length == 2) {
                    cookies.put(nameAndValue[0], nameAndValue[1]);
                }
            }
        }
        return cookies;

    }

}
