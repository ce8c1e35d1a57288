package com.fennodor.app.android.screen_webview;

import com.fennodor.app.android.base.MvpView;

/**
 * View contract that WebViewPresenterImpl drives.
 */
public interface WebViewView extends MvpView {
    void showContent();

    void hideContent();

    void setLoading(boolean shouldShowCookieText);


    void showRetry();

    void showError(String s);

    void showMessage(String s);

    /**
     * Read by the presenter's retry to decide whether reloading is allowed.
     */
    boolean isVisible();
}
