/*
 * Shows the splash layout. Its continue button records in AppPreferences that the splash was
 * shown, then closes with RESULT_OK for the caller that used launch. Injection runs in onCreate
 * after super, so preferences is null before that point. The presenter is a plain
 * SplashPresenterImpl, and the refresh and Sinch-service hooks do nothing.
 */
package com.fennodor.app.android.screen_splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.App;
import com.fennodor.app.android.base.MvpActivity;
import com.fennodor.app.android.utils.AppPreferences;

import javax.inject.Inject;

/**
 * Splash shown to a logged-out user, answering request code 101: continue marks it as shown and
 * returns RESULT_OK, back returns RESULT_CANCELED.
 */
public class SplashActivity extends MvpActivity<SplashPresenter> implements SplashView {

    @Inject AppPreferences preferences;

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SplashActivity.class), 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inject after super.onCreate and before any click can fire, so preferences is set when
        // continue is tapped.
        App.getInstance().getComponent().inject(this);
        findViewById(R.id.splash_continue).setOnClickListener(v -> {
            preferences.markSplashScreenShown();
            close();
        });
    }

    private void close() {
        // Back skips this path, so the caller then gets RESULT_CANCELED and the splash is not
        // marked as shown.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onSinchServiceConnected() {
    }

    @Override
    protected void onSinchServiceDisconnected() {
    }
}
