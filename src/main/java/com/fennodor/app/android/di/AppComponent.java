/*
 * Declares the injection entry points for the app object, the rest client, activities and
 * presenters. Each inject call fills in the given object's dependencies.
 */
package com.fennodor.app.android.di;

import com.fennodor.app.android.App;
import com.fennodor.app.android.base.SuperActivity;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.screen_call.call_sinch.IncomingCallScreenActivity;
import com.fennodor.app.android.screen_splash.SplashActivity;
import com.fennodor.app.android.screen_splash.SplashPresenterImpl;
import com.fennodor.app.android.screen_webview.WebViewActivity;
import com.fennodor.app.android.screen_webview.WebViewPresenterImpl;

public interface AppComponent {
    void inject(App application);

    void inject(NotificationRestClient restClient);

    void inject(SuperActivity activity);

    void inject(WebViewActivity webViewActivity);

    void inject(WebViewPresenterImpl webViewPresenterImpl);

    void inject(SplashActivity splashActivity);

    void inject(SplashPresenterImpl splashPresenterImpl);

    void inject(IncomingCallScreenActivity incomingCallScreenActivity);

    final class Factory {
        /**
         * Builds a new implementation with a default module. Each call yields a separate graph
         * with its own cached objects, so call it once and keep the result, as App does.
         */
        public static AppComponent create() {
            return AppComponentImpl.builder()
                    .build();
        }
    }
}
