/*
 * Drives the push-notification rest client against a local NotificationServer started through
 * TestHost, which also switches the app mode so the client's adapters point at that server. The
 * tests share the app's one AppPreferences and rest client, so each first stores the token, hash
 * or cookies it needs, and stop() shuts the server after every test. Callbacks are posted to the
 * main looper, so await polls a condition while idling that looper, up to five seconds. Rec keeps
 * every success body and failure error in arrival order.
 */
package com.fennodor.app.android.network.rest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.fennodor.app.android.App;
import com.fennodor.app.android.TestHost;
import com.fennodor.app.android.config.AppConfig;
import com.fennodor.app.android.config.LiveAltConfig;
import com.fennodor.app.android.config.QaConfig;
import com.fennodor.app.android.config.QaOfflineConfig;
import com.fennodor.app.android.data.model.TokenResponse;
import com.fennodor.app.android.fcm.InstanceIdListenerService;
import com.fennodor.app.android.screen_call.call_sinch.SinchService;
import com.fennodor.app.android.screen_webview.WebViewActivity;
import com.fennodor.app.android.utils.AppPreferences;
import com.fennodor.app.android.utils.AppPreferences.ApplicationMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import stubs.server.NotificationServer;

/** Push registration, token refresh and mode switch against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRestClientTest {
    private NotificationServer server;
    /**
     * The same preferences object the client reads, so values set here are what requests send.
     */
    private final AppPreferences p = App.getInstance().getPreferences();
    private final NotificationRestClient client = (NotificationRestClient) App.getInstance().getRestApi();

    @After
    public void stop() {
        // Tests that never start a server, such as the mode switch, leave this null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pageLoadRegistersChangesAndUnregistersHashAndCallClient() throws Exception {
        // Starting also selects STATIC_INTENTS and rebuilds the adapters, so requests reach the
        // local server.
        server = TestHost.startServer();
        // The token must be stored before the page load, since registration sends it paired with
        // the page's hash.
        p.setFcmToken("T1");
        // Bound first so onPageLoaded can start the call client, with the hash as its username.
        SinchService.SinchServiceBinder sinch = TestHost.bindSinchService();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The page load reads the device_id_hash cookie; with H1 the server maps T1 to H1 and the
        // app stores H1 as user hash and device hash.
        load(a, "device_id_hash=H1");
        await(() -> "H1".equals(server.registrations().get("T1")) && "H1".equals(p.getUserHash()));
        // No line under the client's log tag may begin with "Authorization".
        assertTrue(ShadowLog.getLogsForTag(NotificationRestClient.TAG).stream().noneMatch(l -> l.msg.startsWith("Authorization")));
        assertEquals(Arrays.asList(true, "H1", "H1"), Arrays.asList(sinch.isClientStarted(), sinch.getUsername(), p.getDeviceIdHash()));
        // A changed cookie re-registers the same token under H2 and restarts the call client as
        // H2.
        load(a, "device_id_hash=H2");
        await(() -> "H2".equals(server.registrations().get("T1")) && "H2".equals(p.getUserHash()));
        assertEquals(Arrays.asList(true, "H2"), Arrays.asList(sinch.isClientStarted(), sinch.getUsername()));
        // Cookies are removed so the next load finds no hash, which unregisters: the server map
        // and the stored user hash both end empty.
        CookieManager.getInstance().removeAllCookies(null);
        load(a, null);
        await(() -> server.registrations().isEmpty() && p.getUserHash().isEmpty());
    }

    @Test
    public void newTokenReplacesOldRegistration() throws Exception {
        server = TestHost.startServer();
        // Registers U under OLD; onNewToken("NEW") must leave exactly NEW mapped to U on the
        // server and store NEW locally.
        p.setFcmToken("OLD");
        client.registerUser("U", null);
        await(() -> "U".equals(p.getUserHash()));
        Robolectric.buildService(InstanceIdListenerService.class).create().get().onNewToken("NEW");
        await(() -> server.registrations().equals(Collections.singletonMap("NEW", "U")) && "U".equals(p.getUserHash()));
        assertEquals("NEW", p.getFcmToken());
    }

    @Test
    public void modeSwitchSelectsConfigAndClearsUserDataOnce() {
        // A fresh application's stored mode selects LiveAltConfig's four URLs.
        assertEquals(urls(new LiveAltConfig()), urls());
        p.setFcmToken("T");
        p.saveDeviceIdHash("D");
        p.setUserHash("U");
        p.setUserCookies("c=1");
        // Switching to NEW_QA selects QaConfig and clears user hash and cookies, but keeps the
        // device hash and FCM token.
        p.setApplicationMode(ApplicationMode.NEW_QA.ordinal());
        assertEquals(urls(new QaConfig()), urls());
        assertEquals(Arrays.asList("", "", "D", "T"), Arrays.asList(p.getUserHash(), p.getUserCookies(), p.getDeviceIdHash(), p.getFcmToken()));
        p.setUserHash("U");
        // Setting the mode already in force clears nothing, so U survives.
        p.setApplicationMode(ApplicationMode.NEW_QA.ordinal());
        assertEquals("U", p.getUserHash());
        p.setApplicationMode(ApplicationMode.STATIC_INTENTS.ordinal());
        assertEquals(urls(new QaOfflineConfig()), urls());
    }

    @Test
    public void missingOrUnchangedValuesSendNothing() throws Exception {
        server = TestHost.startServer();
        p.setFcmToken("T");
        p.setUserHash("U");
        Rec<TokenResponse> cb = new Rec<>();
        // Every call below lacks a value or repeats the stored token T and hash U, so none may
        // send a request or reach cb.
        client.updateToken("T", "U", cb);
        client.updateToken(null, null, cb);
        client.updateToken("", "", cb);
        client.registerUser("", cb);
        client.registerUser(null, cb);
        assertEquals("T", p.getFcmToken());
        p.setUserHash("");
        // With an empty user hash unregistering sends nothing, and with an empty token registering
        // sends nothing.
        client.unregisterUser(cb);
        p.setFcmToken("");
        client.registerUser("U", cb);
        // Empty or null hashes return false and store nothing; "D" returns true and is stored.
        assertFalse(client.saveDeviceIdHash("") || client.saveDeviceIdHash(null));
        assertEquals("", p.getDeviceIdHash());
        assertTrue(client.saveDeviceIdHash("D"));
        assertEquals("D", p.getDeviceIdHash());
        // There is no condition to wait for when nothing should happen, so it idles 25 rounds of
        // 20 ms, about half a second, for any stray callback.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(cb.got.isEmpty());
    }

    @Test
    public void refusedRequestsReachFailureCallbacks() throws Exception {
        server = TestHost.startServer();
        p.setFcmToken("UNKNOWN");
        p.setUserHash("U");
        p.setUserCookies("c=1");
        Rec<TokenResponse> cb = new Rec<>();
        // The server does not know token UNKNOWN and answers 404, which arrives at failure; user
        // hash and cookies are kept.
        client.updateToken(null, "H9", cb);
        await(() -> cb.got.size() == 1);
        assertEquals(404, ((RetrofitError) cb.got.get(0)).getResponse().getStatus());
        assertEquals(Arrays.asList("U", "c=1"), Arrays.asList(p.getUserHash(), p.getUserCookies()));
        assertTrue(server.registrations().isEmpty());
        // With the server stopped the request fails at the connection, and this failure clears
        // both user hash and cookies.
        server.stop();
        client.registerUser("H9", cb);
        await(() -> cb.got.size() == 2);
        assertTrue(cb.got.get(1) instanceof RetrofitError);
        assertEquals(Arrays.asList("", ""), Arrays.asList(p.getUserHash(), p.getUserCookies()));
    }

    /**
     * The cookie is set on the page URL before onPageLoaded so the activity can read it from
     * CookieManager; null leaves existing cookies untouched.
     */
    private static void load(WebViewActivity a, String cookie) {
        String url = "http://localhost:8089/";
        if (cookie != null) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        a.onPageLoaded(url);
    }

    /**
     * Same getter order as the config variant below, so the two lists compare element by element.
     */
    private List<String> urls() {
        return Arrays.asList(p.getWebUrl(), p.getBaseUrl(), p.getPushUrl(), p.getHost());
    }

    private static List<String> urls(AppConfig c) {
        return Arrays.asList(c.getWebUrl(), c.getBaseUrl(), c.getPushUrl(), c.getHost());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Stops early once done holds; the final assertion re-evaluates it, so a five-second
        // timeout fails the test.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static class Rec<T> implements Callback<T> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void success(T t, retrofit.client.Response r) {
            got.add(t);
        }

        @Override
        public void failure(RetrofitError e) {
            got.add(e);
        }
    }
}
