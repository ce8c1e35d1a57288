package com.fennodor.app.android.screen_webview;

import android.util.Log;
import android.webkit.CookieManager;

import com.fennodor.app.android.base.BasePresenter;
import com.fennodor.app.android.network.NetworkStatusNotifier.NetworkStatus;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.receivers.ConnectionChangeReceiver;
import com.fennodor.app.android.utils.AppPreferences;
import com.fennodor.app.android.utils.TextUtils2;
import com.fennodor.app.android.utils.UriUtils;

import java.util.Map;

public class WebViewPresenterImpl extends BasePresenter<WebViewView> implements WebViewPresenter {
    ConnectionChangeReceiver connectionReceiver;

    AppPreferences preferences;

    NotificationRestClient apiClient;

    /**
     * INITIAL after attach, VEBVIEW once showWebView runs; onStatusChanged branches on it.
     */
    private PageState state;

    public WebViewPresenterImpl() {
        getAppComponent().inject(this);
    }

    /**
     * Compares the device_id_hash cookie for the URL against the stored hash: missing cookie
     * unregisters, no stored hash registers, a different hash updates the token. A present cookie
     * stores the URL's cookies as the user's. startSinchClient always runs at the end while a view
     * is attached, even when nothing changed.
     */
    private void checkLoginCookie(String url) {
        String cookieString = CookieManager.getInstance().getCookie(url);
        Map<String, String> cookies = UriUtils.parseCookies(cookieString);
        String deviceHashCookie = cookies.get("device_id_hash");
        Log.e("DEMOAPP0002", "Check login cookie deviceHashCookie: " + deviceHashCookie);
        if (!TextUtils2.isNullOrEmpty(deviceHashCookie)) {
            preferences.setUserCookies(cookieString);
        }
        if (TextUtils2.isNullOrEmpty(deviceHashCookie)) {
            if (getView() != null) {
                getView().clearHistory();
            }
            apiClient.unregisterUser(null);
        } else if (!preferences.hasDeviceIdHash()) {
            if (getView() != null) {
                getView().clearHistory();
            }
            apiClient.registerUser(deviceHashCookie, null);
            Log.e(WebViewPresenterImpl.class.getSimpleName(), "!prefs.isUserDeviceIdHash() StopSinch: " + deviceHashCookie);
            if (getView() != null) {
                getView().stopSinchClientOfOtherUser(deviceHashCookie);
            }
        } else if (!deviceHashCookie.equals(preferences.getDeviceIdHash())) {
            if (getView() != null) {
                getView().clearHistory();
            }
            Log.e(WebViewPresenterImpl.class.getSimpleName(), "!deviceHashCookie.equals(prefs.getDeviceIdHash() StopSinch: " + deviceHashCookie);
            apiClient.updateToken(null, deviceHashCookie, null);
            if (getView() != null) {
                getView().stopSinchClientOfOtherUser(deviceHashCookie);
            }
        }
        Log.e(WebViewPresenterImpl.class.getSimpleName(), "StartSinch: " + deviceHashCookie);
        if (getView() != null) {
            getView().startSinchClient(deviceHashCookie);
        }
    }

    @Override
    public void showWebView(boolean fromSplash) {
        state = PageState.VEBVIEW;
        getView().loadPage(fromSplash);
    }

    @Override
    public void retry() {
        // Retry only re-enters the web view state while the intent carries a page link; otherwise it
        // does nothing.
        if (getView().readIntentLink()) {
            showWebView(false);
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Every attach resets to INITIAL, so a reattached view checks for the splash again when a
        // Connected status arrives.
        state = PageState.INITIAL;
        getView().setUpWebView();
    }

    @Override
    public void onPageLoaded(String url) {
        checkLoginCookie(url);
    }

    @Override
    public void onStatusChanged(NetworkStatus status) {
        super.onStatusChanged(status);
        switch (status) {
            case Connected:
                getView().setNoInternetOverlayVisible(false);
                // Only the INITIAL state checks for the splash on reconnect; in VEBVIEW the overlay
                // is hidden and the page stays as it was.
                switch (state) {
                    case INITIAL:
                        getView().showSplashIfLoggedOut();
                        break;
                }
                break;
            case NetworkError:
                // A network error while INITIAL is ignored; the overlay appears only once the web
                // view is showing.
                switch (state) {
                    case INITIAL:
                        break;
                    case VEBVIEW:
                        getView().setNoInternetOverlayVisible(true);
                        break;
                }
                break;
        }
    }

    enum PageState {
        INITIAL, VEBVIEW
    }
}
