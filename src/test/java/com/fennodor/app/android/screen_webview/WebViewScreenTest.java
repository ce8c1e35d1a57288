/*
 * Tests WebViewActivity as a whole: delayed first load and cookies, toolbar, pull to refresh,
 * home, back and the splash hand-off, deep links, the JavaScript bridge, the connectivity overlay
 * and the file chooser. Shared helpers start and idle are also used by PageWebViewClientTest:
 * start binds the test service through TestHost, builds and resumes the activity and runs the
 * looper 1100 ms. That span covers the first page load, which webScreen shows has not happened
 * after 900 ms but has after 1100 ms. Everything runs on Robolectric's paused main looper, so each
 * test advances virtual time explicitly before reading state.
 */
package com.fennodor.app.android.screen_webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennodor.app.android.App;
import com.fennodor.app.android.TestHost;
import com.fennodor.app.android.screen_splash.SplashActivity;
import com.fennodor.app.android.utils.AppPreferences;
import com.plusstidhome.app.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Covers WebViewActivity: start page and cookies, toolbar, refresh, home, back, deep links, JS bridge, connectivity, splash, file chooser. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreenTest {

    private final AppPreferences prefs = App.getInstance().getPreferences();

    /**
     * Advances the main looper's virtual clock and runs every task due by then; idle(0) runs only
     * tasks already due.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Binds the test service before the activity is built, then waits past the delayed first load
     * so callers see the start page loaded.
     */
    static WebViewActivity start(Intent intent) {
        TestHost.bindSinchService();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle(1100);
        return a;
    }

    private static ShadowWebView web(WebViewActivity a) {
        return shadowOf(a.mWebView);
    }

    @Test
    public void webScreen() throws Exception {
        // Cookies stored in preferences before the activity starts are expected on the home URL
        // after the first load.
        prefs.setUserCookies("uID=42");
        TestHost.bindSinchService();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ShadowWebView w = web(a);
        // The first load is delayed: nothing is loaded after 900 ms, and the web URL is loaded
        // after 1100 ms.
        idle(900);
        assertNull(w.getLastLoadedUrl());
        idle(200);
        String home = prefs.getWebUrl();
        assertEquals(home, w.getLastLoadedUrl());
        assertEquals("uID=42", CookieManager.getInstance().getCookie(home));
        // On the start page the toolbar stays hidden; after loading a base-URL page it is shown.
        a.loadPage(false);
        assertEquals(View.GONE, a.toolbar.getVisibility());
        a.loadUrl(prefs.getBaseUrl() + "/x");
        a.loadPage(false);
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());
        // The tint is hidden first so that seeing it visible afterwards proves the refresh showed
        // it.
        a.loadingTint.setVisibility(View.GONE);
        // Reads SwipeRefreshLayout's private listener by reflection to trigger a refresh without a
        // swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.swipeRefreshLayout)).onRefresh();
        assertEquals(View.VISIBLE, a.loadingTint.getVisibility());
        assertEquals(1, w.getReloadInvocations());
        assertFalse(w.wasClearHistoryCalled());
        // The home action clears the web view history and starts no other activity.
        shadowOf(a).clickMenuItem(R.id.action_home);
        assertTrue(w.wasClearHistoryCalled());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Back goes back in the web view while it has history.
        w.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, w.getGoBackInvocations());
        // With no history, empty user cookies and the splash marked as shown, back starts
        // SplashActivity for a result.
        w.setCanGoBack(false);
        prefs.setUserCookies("");
        prefs.markSplashScreenShown();
        a.onBackPressed();
        IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), s.intent.getComponent().getClassName());
        SplashActivity sp = Robolectric.buildActivity(SplashActivity.class, s.intent).setup().get();
        assertFalse(sp.isFinishing());
        // Back on the splash cancels it; the web activity finishes only after that canceled result
        // is delivered to it.
        sp.onBackPressed();
        assertSplashResult(sp, Activity.RESULT_CANCELED);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deepLinks() {
        WebViewActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://page/home")));
        // A page deep link in the starting intent is loaded as the base URL plus the page name.
        assertEquals(prefs.getBaseUrl() + "/home", web(a).getLastLoadedUrl());
        String home = prefs.getWebUrl();
        a = start(WebViewActivity.createIntent(home + "/" + prefs.getApiVersion() + "/page/app/news"));
        assertEquals(home + "/news", web(a).getLastLoadedUrl());
        // loadUrl applies the same deep-link mapping, after the same delay.
        a.loadUrl("sampleapp://page/home");
        idle(1100);
        assertEquals(prefs.getBaseUrl() + "/home", web(a).getLastLoadedUrl());
        // A page deep link named page is not mapped and is loaded as written.
        a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://page/page")));
        assertEquals("sampleapp://page/page", web(a).getLastLoadedUrl());
        Bundle saved = new Bundle();
        saved.putString("loadedUrl", "about:blank");
        // Restoring from saved state whose loadedUrl is about:blank shows the toolbar; only create
        // is run.
        a = Robolectric.buildActivity(WebViewActivity.class).create(saved).get();
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());
    }

    @Test
    public void jsBridge() throws Exception {
        WebViewActivity a = start(null);
        // The bridge object is registered under the name Android; showToast returns "Toasted" and
        // shows the given text.
        Object js = web(a).getJavascriptInterface("Android");
        assertEquals("Toasted", call(js, "showToast", "hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // With a user_id_hash cookie, checkCookies returns its value and logs a registration
        // attempt under tag h, not an unregister.
        CookieManager.getInstance().setCookie(a.currentUrl, "user_id_hash=abc");
        ShadowLog.clear();
        assertEquals("userHashCookie: abc", call(js, "checkCookies"));
        assertTrue(logged("Trying to register") && !logged("[NotificationsApi] unRegisterUser"));
        // Without cookies it reports the string null and logs an unregister instead.
        CookieManager.getInstance().removeAllCookies(null);
        ShadowLog.clear();
        assertEquals("userHashCookie: null", call(js, "checkCookies"));
        assertTrue(!logged("Trying to register") && logged("[NotificationsApi] unRegisterUser"));
    }

    /**
     * getMethod finds only public methods taking nothing or one String; setAccessible is needed
     * when the bridge's class itself is not public.
     */
    private static Object call(Object js, String name, String... args) throws Exception {
        Method m = js.getClass().getMethod(name, args.length == 0 ? new Class[0] : new Class[]{String.class});
        m.setAccessible(true);
        return m.invoke(js, (Object[]) args);
    }

    /**
     * Matches log messages by prefix under the tag h.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("h").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void connectivity() {
        WebViewActivity a = start(null);
        View overlay = a.findViewById(R.id.noInternetOverlay);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class));
        NetworkInfo on = a.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Without a network while the web view is shown, the no-internet overlay stays hidden.
        cm.setActiveNetworkInfo(null);
        broadcast(a);
        assertEquals(View.GONE, overlay.getVisibility());
        // Once the presenter hides the web view, a broadcast with no network shows the overlay.
        a.presenter.showWebView(false);
        broadcast(a);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Restoring the network hides the overlay again.
        cm.setActiveNetworkInfo(on);
        broadcast(a);
        assertEquals(View.GONE, overlay.getVisibility());
        // The refresh link in the overlay reloads the page once; the Wi-Fi link opens Wi-Fi
        // settings.
        int reloads = web(a).getReloadInvocations();
        overlay.findViewById(R.id.text_refresh).performClick();
        idle(0);
        overlay.findViewById(R.id.text_showWiFi).performClick();
        assertEquals(reloads + 1, web(a).getReloadInvocations());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * Sends the connectivity broadcast and idles so the activity's receiver runs before the caller
     * asserts.
     */
    private static void broadcast(Activity a) {
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    @Test
    public void splash() {
        WebViewActivity a = start(null);
        // A uID cookie on the current page means no splash is started.
        CookieManager.getInstance().setCookie(a.currentUrl, "uID=7");
        a.showSplashIfLoggedOut();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // With all cookies removed, the splash is started for a result with request code 101.
        CookieManager.getInstance().removeAllCookies(null);
        a.showSplashIfLoggedOut();
        IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, s.requestCode);
        assertEquals(SplashActivity.class.getName(), s.intent.getComponent().getClassName());
        // Loads another page first, so the test can see it replaced after the splash result.
        a.loadUrl(prefs.getBaseUrl() + "/x");
        idle(1100);
        SplashActivity sp = Robolectric.buildActivity(SplashActivity.class, s.intent).setup().get();
        // Continue marks the splash as shown and finishes it with RESULT_OK.
        sp.findViewById(R.id.splash_continue).performClick();
        assertTrue(prefs.isSplashScreenShown());
        assertSplashResult(sp, Activity.RESULT_OK);
        // An OK result clears the history and loads the web URL, and the activity keeps running.
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_OK, null);
        idle(1100);
        assertTrue(web(a).wasClearHistoryCalled());
        assertEquals(prefs.getWebUrl(), web(a).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        // A splash started without an intent does not finish on its own.
        assertFalse(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    private static void assertSplashResult(Activity s, int code) {
        assertTrue(s.isFinishing());
        assertEquals(code, shadowOf(s).getResultCode());
    }

    @Test
    public void fileChooser() {
        // Points the public directories at external storage and creates Pictures, where the camera
        // image file is placed.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        WebViewActivity a = start(null);
        WebChromeClient c = web(a).getWebChromeClient();
        List<String> got = new ArrayList<>();
        // Records the first returned URI as a string, or null when the callback gets null.
        ValueCallback<Uri[]> cb = v -> got.add(v == null ? null : v[0].toString());
        // The chooser starts with request code 1355, wraps a GET_CONTENT intent and offers a
        // camera capture whose output is cameraImageUrl.
        assertTrue(c.onShowFileChooser(a.mWebView, cb, null));
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1355, r.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent cam = (Intent) r.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        assertEquals(a.cameraImageUrl, cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // A picked content URI is passed to the callback as is.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        // A second chooser call while one is pending hands null to the pending callback; an OK
        // result with no data then returns the camera image URI, giving the three values asserted
        // below.
        c.onShowFileChooser(a.mWebView, cb, null);
        c.onShowFileChooser(a.mWebView, cb, null);
        shadowOf(a).getNextStartedActivityForResult();
        r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("content://f/1", null, a.cameraImageUrl), got);
        // Progress 50 shows the bar at 50; at 95 the bar is hidden.
        c.onProgressChanged(a.mWebView, 50);
        assertEquals(50, a.mProgressBar.getProgress());
        assertEquals(View.VISIBLE, a.mProgressBar.getVisibility());
        c.onProgressChanged(a.mWebView, 95);
        assertEquals(View.GONE, a.mProgressBar.getVisibility());
    }
}
