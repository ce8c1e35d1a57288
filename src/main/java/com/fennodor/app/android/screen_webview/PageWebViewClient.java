/*
 * Handles page lifecycle and navigation events for the activity's WebView. Finished pages are
 * reported to the activity unless the navigation was marked external, and a permission request
 * follows whenever user cookies are stored. shouldOverrideUrlLoading routes every URL itself and
 * returns true on every path. Phone and mail links go to other apps, app page and internal links
 * are rewritten to base-URL pages, PexipLink or SinchLink paths open with the parsed link as an
 * extra, and the rest either opens externally or goes through WebViewActivity.loadUrl.
 */
package com.fennodor.app.android.screen_webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.deeplink.OpenPageLink;
import com.fennodor.app.android.deeplink.PageLink;
import com.fennodor.app.android.deeplink.PexipLink;
import com.fennodor.app.android.deeplink.SinchLink;
import com.fennodor.app.android.utils.StubUtils;
import com.fennodor.app.android.utils.ToastUtils;
import com.fennodor.app.android.utils.UriUtils;

class PageWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    PageWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the error toast instead when no app can handle the intent.
     */
    private void startActivityOrToast(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException aex) {
            ToastUtils.showToast(activity, R.string.error_no_activity_found);
        }
    }

    private void handleError(int errorCode, String failingUrl) {
        StubUtils.stub(activity.tag, "handleError(errorCode: " + errorCode + ", failingUrl: " + failingUrl + ")");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The flag is raised by the fallback branch of shouldOverrideUrlLoading and cleared by
        // onPageStarted, so only a finish arriving between those two skips updating currentUrl.
        if (!activity.navigatingExternal) {
            activity.onPageLoaded(url);
            activity.currentUrl = url;
        }

        // Runs on every finished page while cookies are stored, so the permission check repeats;
        // when both permissions are already held it goes straight to onPermissionGranted.
        if (activity.preferences.hasUserCookies()) {
            CameraStoragePermissions.requestPermissions(activity);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.navigatingExternal = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        handleError(errorCode, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The API 23 overload funnels into the older signature so both error paths reach
        // handleError.
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // After the dial or compose screen is handed off, the current page is reloaded.
        if (url.startsWith("tel:")) {

            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivityOrToast(intent);
            view.reload();
            return true;

        } else if (url.startsWith("mailto:")) {

            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivityOrToast(intent);
            view.reload();
            return true;

        } else if (UriUtils.isPageUri(activity.getResources(), uri)) {

            // A valid PageLink loads the base URL concatenated with its page, with no separator
            // added, so base "B" and page "p" load "Bp"; an invalid link is loaded as given.
            PageLink appLink = new PageLink(uri.toString(), activity.preferences.getApiVersion(), activity.preferences.getWebUrl());

            if (appLink.isValid()) {
                activity.loadUrl(activity.preferences.getBaseUrl() + appLink.getPage());
            } else {
                activity.loadUrl(url);
            }
            return true;

        } else if (UriUtils.isHitTestUrl(view, url)) {

            if (UriUtils.isInternalOrPortalUri(activity.getResources(), uri)) {

                String path = uri.getPath();
                OpenPageLink pageLink = new OpenPageLink(path, activity.preferences.getApiVersion(), activity.preferences.getWebUrl());

                if (pageLink.isValid()) {
                    activity.loadUrl(activity.preferences.getBaseUrl() + pageLink.getPage());
                } else {
                    activity.loadUrl(url);
                }
                return true;

            } else if (UriUtils.isAnyIntent(activity.getResources(), uri)) {

                // Without a path no link object can be built, so the URI goes straight to an
                // ACTION_VIEW intent.
                if (uri.getPath() == null) {
                    startActivityOrToast(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }

                PexipLink pexipLink = new PexipLink(uri.getPath());

                if (pexipLink.isValid()) {

                    Uri toOpen = uri;

                    // Intent-scheme URIs are converted with toAppUri before launching; other URIs
                    // open unchanged.
                    if (UriUtils.isIntentScheme(activity.getResources(), uri)) {
                        toOpen = UriUtils.toAppUri(activity.getResources(), uri);
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, toOpen);
                    intent.setData(toOpen);
                    intent.putExtra(PexipLink.getTag(), pexipLink);
                    activity.startActivity(intent);
                    return true;

                } else {

                    // Reached only when the path is not a valid PexipLink; an invalid SinchLink
                    // falls through to the Wi-Fi and scheme checks below.
                    SinchLink sinchLink = new SinchLink(uri);

                    if (sinchLink.isValid()) {
                        Uri toOpen = uri;
                        if (UriUtils.isIntentScheme(activity.getResources(), uri)) {
                            toOpen = UriUtils.toAppUri(activity.getResources(), uri);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, toOpen);
                        intent.setData(toOpen);
                        intent.putExtra(SinchLink.getTag(), sinchLink);
                        activity.startActivity(intent);
                        return true;
                    }
                }

            }

            // Non-HTTP schemes go to any app through the toast-guarded launcher, and HTTP URLs
            // that matched no branch above open in an external viewer.
            if (UriUtils.isOpenWifiSettings(activity.getResources(), uri)) {
                activity.onOpenWiFiSettingsClick();
                return true;
            } else if (!UriUtils.isHttpScheme(activity.getResources(), uri)) {
                startActivityOrToast(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.setData(uri);
                activity.startActivity(intent);
                return true;
            }

        } else {

            // loadUrl runs before the flag is raised; because the real load is posted with a
            // delay, the onPageStarted it triggers clears the flag afterwards.
            activity.loadUrl(url);
            activity.navigatingExternal = true;
            return true;
        }
    }
}
