/*
 * A members injector: injectMembers refuses null, lets the MvpActivity injector fill the inherited
 * fields, then sets preferences from its provider. create is a static factory for a new injector.
 * Each injection asks the provider again, so whether the instance is shared depends on how the
 * provider was bound.
 */
package com.fennodor.app.android.screen_splash;

import com.fennodor.app.android.base.MvpActivity;
import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected field of a SplashActivity after running the injector of its superclass.
 */
public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    private final MembersInjector<MvpActivity<SplashPresenter>> parentInjector;
    private final Provider<AppPreferences> preferences;

    public SplashActivityMembersInjector(
            MembersInjector<MvpActivity<SplashPresenter>> parentInjector,
            Provider<AppPreferences> preferences) {
        this.parentInjector = parentInjector;
        this.preferences = preferences;
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent fields first, so the subclass's own assignment comes last.
        parentInjector.injectMembers(instance);
        instance.preferences = preferences.get();
    }

    public static MembersInjector<SplashActivity> create(
            MembersInjector<MvpActivity<SplashPresenter>> parentInjector,
            Provider<AppPreferences> preferences) {
        return new SplashActivityMembersInjector(parentInjector, preferences);
    }
}
