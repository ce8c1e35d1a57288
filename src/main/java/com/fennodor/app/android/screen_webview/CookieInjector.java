/*
 * Copies the stored cookie string into the WebView cookie store for the activity's currentUrl,
 * persists it, reads back the user identifier cookies, and registers or unregisters the user with
 * the notification client. It then loads currentUrl with the activity's extra headers.
 * WebViewActivity.loadUrl posts it with postDelayed on the WebView, and it reads and writes the
 * activity's package-private fields directly.
 */
package com.fennodor.app.android.screen_webview;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fennodor.app.android.utils.TextUtils2;
import com.fennodor.app.android.utils.UriUtils;

import java.util.Map;

class CookieInjector implements Runnable {

    final WebViewActivity activity;

    CookieInjector(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("WEBAPP0002", "Injecting stored cookies");

        String cookie_string = activity.preferences.getUserCookies();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(activity.currentUrl, cookie_string);

        // flush persists cookies on API 21 and later; older versions use the CookieSyncManager
        // sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        Map<String, String> mapOfCookies = UriUtils.parseCookies(cookieManager.getCookie(activity.currentUrl));

        // uID is preferred; when it is null or empty user_id_hash is used, and if that is also
        // empty the user is unregistered.
        String userNumber = mapOfCookies.get("uID");
        String deviceId = mapOfCookies.get("device_id_hash");

        if (TextUtils2.isNullOrEmpty(userNumber))
            userNumber = mapOfCookies.get("user_id_hash");

        Log.i("WEBAPP0001", "THIS IS WHAT GOT SET: " + userNumber);
        Log.i("WEBAPP0001", "THIS IS DEVICE_ID_HASH: " + deviceId);

        if (!TextUtils2.isNullOrEmpty(userNumber)) {

            activity.startedFromSplash = false;
            activity.userApi.registerUser(userNumber, null);

        } else {
            activity.userApi.unregisterUser(null);
        }

        // The page is loaded only after the cookies are set, so the first request carries them.
        activity.mWebView.loadUrl(activity.currentUrl, activity.extraHeaders);
    }
}
