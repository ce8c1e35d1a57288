package com.fennodor.app.android.screen_splash;

import com.fennodor.app.android.base.MvpView;

/**
 * View contract of the splash screen.
 */
public interface SplashView extends MvpView {
}
