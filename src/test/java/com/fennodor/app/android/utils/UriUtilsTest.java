/*
 * Checks UriUtils' scheme and host predicates against the link strings defined in the app's
 * resources, using matching and non-matching URIs for each check. It also checks toAppUri, which
 * keeps the path but replaces the scheme and host with the app's own, and parseCookies on
 * duplicate names, malformed segments, null and empty input. The predicates read their expected
 * schemes and hosts from the Resources passed in, so the test supplies the application's real
 * resources.
 */
package com.fennodor.app.android.utils;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * UriUtils' scheme and host checks against the app's link strings, and parseCookies.
 */
@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    /**
     * Application resources holding the schemes and hosts the predicates compare against.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private static Uri uri(String s) {
        return Uri.parse(s);
    }

    @Test
    public void schemeAndHostChecks() {
        assertTrue(UriUtils.isPageUri(res, uri("sampleapp://page/home")));
        // A sampleapp URI is a page URI only when its host is page; the app host does not count.
        assertFalse(UriUtils.isPageUri(res, uri("sampleapp://app.my.portal.example/page")));
        assertTrue(UriUtils.isIntentScheme(res, uri("intent://x/sinch")));
        assertTrue(UriUtils.isHttpIntent(res, uri("https://app.my.portal.example/sinch")));
        assertFalse(UriUtils.isHttpIntent(res, uri("https://other.example/sinch")));
        // The scheme alone is not enough; the host must also be the app's intent host.
        assertTrue(UriUtils.isAppIntentHost(res, uri("sampleapp://app.my.portal.example/x")));
        assertFalse(UriUtils.isAppIntentHost(res, uri("sampleapp://app.other.example/x")));
        assertTrue(UriUtils.isAnyIntent(res, uri("intent://x")));
        assertFalse(UriUtils.isAnyIntent(res, uri("https://qa.my.portal.example/")));
        // A subdomain under the portal domain counts as a portal host, and a URI without a host,
        // such as mailto, does not.
        assertTrue(UriUtils.isPortalHost(res, uri("https://cdn.qa.my.portal.example/x")));
        assertFalse(UriUtils.isPortalHost(res, uri("mailto:a@b.example")));
        assertTrue(UriUtils.isInternalOrPortalUri(res, uri("https://live.portal.example/")));
        assertFalse(UriUtils.isInternalOrPortalUri(res, uri("https://news.example/")));
        assertTrue(UriUtils.isOpenWifiSettings(res, uri("sampleapp://openwifisettings")));
        assertFalse(UriUtils.isOpenWifiSettings(res, uri("https://openwifisettings")));
        assertTrue(UriUtils.isHttpScheme(res, uri("http://a.example")));
        assertFalse(UriUtils.isHttpScheme(res, uri("ftp://a.example")));
        // toAppUri swaps the intent scheme and any host for the app's scheme and host and keeps
        // the path.
        assertEquals("sampleapp://app.my.portal.example/sinch",
                UriUtils.toAppUri(res, uri("intent://elsewhere/sinch")).toString());
        // Uri.parse gives this string no scheme, and isIntentScheme throws NullPointerException on
        // it.
        assertThrows(NullPointerException.class, () -> UriUtils.isIntentScheme(res, uri("no-scheme")));
    }

    @Test
    public void parseCookiesKeepsOnlyNameValuePairs() {
        // Five segments give three entries; the later a=4 replaces a=1.
        Map<String, String> cookies = UriUtils.parseCookies("a=1; b=2=3; c; a=4; d=5");
        assertEquals(3, cookies.size());
        assertEquals("4", cookies.get("a"));
        assertEquals("5", cookies.get("d"));
        // Null and empty input each give an empty map.
        assertTrue(UriUtils.parseCookies(null).isEmpty());
        assertTrue(UriUtils.parseCookies("").isEmpty());
    }
}
