/*
 * Calls the web-view screen sends its presenter: show the page, retry, report a loaded URL.
 */
package com.fennodor.app.android.screen_webview;

import com.fennodor.app.android.base.MvpPresenter;

public interface WebViewPresenter extends MvpPresenter<WebViewView> {
    void showWebView(boolean fromSplash);

    void retry();

    void onPageLoaded(String url);
}
