/*
 * Exercises WebViewActivity's WebViewClient directly: link() sets what the hit test reports, calls
 * shouldOverrideUrlLoading, idles 1100 ms and then checks which activity, if any, was started. The
 * first test walks through dial, mail, deep, external and in-app links, then onPageStarted and
 * onPageFinished, including a call on a destroyed activity. The second test covers
 * CameraStoragePermissions: granted, denied, the rationale dialog with its two buttons, the
 * snackbar to app settings, and results fed back through receiveResult. Both tests build the
 * activity and advance the looper through WebViewScreenTest's start and idle helpers.
 */
package com.fennodor.app.android.screen_webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.fennodor.app.android.App;
import com.fennodor.app.android.utils.AppPreferences;
import com.plusstidhome.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Covers PageWebViewClient's link rules and page-finished work, and the camera/storage permission flow. */
@RunWith(RobolectricTestRunner.class)
public class PageWebViewClientTest {

    /**
     * Same order as the request checked in the permission test and as the result arrays built in
     * answer.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final AppPreferences prefs = App.getInstance().getPreferences();
    private WebViewActivity a;

    /**
     * hit true makes the hit test report this URL as the tapped anchor, and false reports the
     * unrelated value "x"; every link has to be overridden.
     */
    private void link(String url, boolean hit, String action) {
        WebView v = a.mWebView;
        shadowOf(v).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, hit ? url : "x"));
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, url));
        WebViewScreenTest.idle(1100);
        Intent i = shadowOf(a).getNextStartedActivity();
        // A null action means no activity was started.
        assertEquals(action, i == null ? null : i.getAction());
        // sampleapp links become intents whose data is not the link itself, so the data check
        // applies only to other schemes.
        if (i != null && !url.startsWith("sampleapp")) {
            assertEquals(url, i.getDataString());
        }
    }

    private String loaded() {
        return shadowOf(a.mWebView).getLastLoadedUrl();
    }

    @Test
    public void shouldOverrideUrlLoadingAndOnPageFinished() {
        a = WebViewScreenTest.start(null);
        String cdn = prefs.getBaseUrl();
        // A tel link is dialed even when the hit test does not report it.
        link("tel:123", false, Intent.ACTION_DIAL);
        link("mailto:a@b.example", true, Intent.ACTION_SENDTO);
        // After the two dispatched links the web view has been reloaded twice.
        assertEquals(2, shadowOf(a.mWebView).getReloadInvocations());
        // With activity checking on, Robolectric throws ActivityNotFoundException for unresolved
        // intents; the client has to start nothing and show the no-activity toast.
        shadowOf(a.getApplication()).checkActivities(true);
        link("tel:123", false, null);
        assertEquals(a.getString(R.string.error_no_activity_found), ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).checkActivities(false);
        // A page deep link is rewritten to the base URL plus the page name and loaded in the web
        // view.
        link("sampleapp://page/home", false, null);
        assertEquals(cdn + "/home", loaded());
        // The web URL plus API version and /page/app/ is mapped the same way, to the base URL plus
        // /news.
        link(prefs.getWebUrl() + "/" + prefs.getApiVersion() + "/page/app/news", true, null);
        assertEquals(cdn + "/news", loaded());
        link("sampleapp://openwifisettings", true, Settings.ACTION_WIFI_SETTINGS);
        link("market://details?id=x", true, Intent.ACTION_VIEW);
        link("https://example.org/a", true, Intent.ACTION_VIEW);
        // A www host under the portal domain still opens outside the app.
        link("https://www.my.portal.example.com/a", true, Intent.ACTION_VIEW);
        String call = "sampleapp://app.my.portal.example/sinch?call=1&user=2";
        // An app-host link is loaded in the web view unchanged and does not set
        // navigatingExternal.
        link(call, true, null);
        assertEquals(call, loaded());
        assertFalse(a.navigatingExternal);
        // An external link that the hit test does not report loads in the web view and sets
        // navigatingExternal.
        link("https://example.org/b", false, null);
        assertEquals("https://example.org/b", loaded());
        assertTrue(a.navigatingExternal);

        WebViewClient c = shadowOf(a.mWebView).getWebViewClient();
        // onPageFinished without a preceding onPageStarted leaves the loading tint visible and
        // requests no permission.
        c.onPageFinished(a.mWebView, "https://example.org/c");
        assertEquals(View.VISIBLE, a.loadingTint.getVisibility());
        assertNull(shadowOf(a).getLastRequestedPermission());
        c.onPageStarted(a.mWebView, "https://example.org/c", null);
        CookieManager.getInstance().setCookie("https://example.org/c", "device_id_hash=H");
        // With onPageStarted called first and a device_id_hash cookie set, finishing hides the
        // tint, stores currentUrl and requests permissions with code 1.
        c.onPageFinished(a.mWebView, "https://example.org/c");
        assertEquals(View.GONE, a.loadingTint.getVisibility());
        assertEquals("https://example.org/c", a.currentUrl);
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        // The web view cannot go back here, so back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // A client from a destroyed activity has to handle onPageFinished without throwing; the
        // test passes only if this call returns.
        WebView closed = Robolectric.buildActivity(WebViewActivity.class).setup().destroy().get().mWebView;
        shadowOf(closed).getWebViewClient().onPageFinished(closed, "https://example.org/c");
    }

    private View snackAction() {
        // Waits for the snackbar to appear before looking up its action view, which is null when
        // no snackbar is shown.
        WebViewScreenTest.idle(1000);
        return a.findViewById(com.google.android.material.R.id.snackbar_action);
    }

    private void clickDialog(int which) {
        // With a rationale due, requestPermissions shows a dialog fragment tagged "dialog" instead
        // of requesting directly.
        CameraStoragePermissions.requestPermissions(a);
        WebViewScreenTest.idle(0);
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) f.getDialog()).getButton(which).performClick();
        WebViewScreenTest.idle(0);
    }

    /**
     * Answers the permission request Robolectric recorded as an activity for result; 0 and -1 are
     * PackageManager's granted and denied codes.
     */
    private void answer(int result) {
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
    }

    @Test
    public void cameraStoragePermissions() {
        a = WebViewScreenTest.start(null);
        shadowOf(a.getApplication()).grantPermissions(PERMS);
        // With both permissions already granted, no request is made.
        CameraStoragePermissions.requestPermissions(a);
        assertNull(shadowOf(a).getLastRequestedPermission());
        shadowOf(a.getApplication()).denyPermissions(PERMS);
        // After denial the request asks for both permissions with code 1.
        CameraStoragePermissions.requestPermissions(a);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, r.requestCode);
        assertArrayEquals(PERMS, r.requestedPermissions);
        // A granted answer shows no settings snackbar.
        answer(0);
        assertNull(snackAction());

        // A rationale flag on the camera permission routes the next request through the dialog.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        // The negative button makes no new request and leaves a snackbar whose action opens this
        // package's app details settings.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertSame(r, shadowOf(a).getLastRequestedPermission());
        snackAction().performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals(Uri.fromParts("package", a.getPackageName(), null), i.getData());
        // The snackbar is gone once its action was used.
        assertNull(snackAction());
        // The positive button issues a fresh request, again with code 1, and shows no snackbar
        // until answered.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(r, shadowOf(a).getLastRequestedPermission());
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(snackAction());
        // A denied answer brings the settings snackbar back.
        answer(-1);
        assertNotNull(snackAction());
    }
}
