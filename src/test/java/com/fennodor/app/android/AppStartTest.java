package com.fennodor.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fennodor.app.android.screen_webview.WebViewActivity;
import com.plusstidhome.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test public void starts() {
        App app = App.getInstance();
        assertNotNull(app.getComponent());
        TestHost.bindSinchService();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("URL " + shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test public void startsAgain() {
        TestHost.bindSinchService();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("URL2 " + shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
