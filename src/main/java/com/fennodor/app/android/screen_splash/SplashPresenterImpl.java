/*
 * Splash presenter with no behaviour of its own. Its constructor asks the app component to inject
 * preferences and restClient.
 */
package com.fennodor.app.android.screen_splash;

import com.fennodor.app.android.base.BasePresenter;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.utils.AppPreferences;

public class SplashPresenterImpl extends BasePresenter<SplashView> implements SplashPresenter {

    AppPreferences preferences;

    NotificationRestClient restClient;

    public SplashPresenterImpl() {
        getAppComponent().inject(this);
    }
}
