package com.fennodor.app.android.screen_splash;

import com.fennodor.app.android.base.MvpPresenter;

/**
 * Presenter contract for the splash screen.
 */
public interface SplashPresenter extends MvpPresenter<SplashView> {
}
