package com.fennodor.app.android.screen_webview;

import com.fennodor.app.android.base.MvpView;

/**
 * View contract that WebViewPresenterImpl drives.
 */
public interface WebViewView extends MvpView {
    void showSplashIfLoggedOut();

    void setUpWebView();

    void loadPage(boolean fromSplash);


    void clearHistory();

    void startSinchClient(String username);

    void stopSinchClientOfOtherUser(String username);

    /**
     * Takes the intent's page link as the URL to load; read by the presenter's retry to decide
     * whether to load it.
     */
    boolean readIntentLink();
}
