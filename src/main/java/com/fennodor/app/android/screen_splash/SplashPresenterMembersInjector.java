/*
 * A members injector for SplashPresenterImpl: injectMembers refuses null, runs the BasePresenter
 * injector for inherited fields, then sets preferences and restClient from their providers. create
 * is a static factory for a new injector. Both providers are queried on every injection, so
 * sharing follows their bindings.
 */
package com.fennodor.app.android.screen_splash;

import com.fennodor.app.android.base.BasePresenter;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of SplashPresenterImpl after the base presenter's own.
 */
public final class SplashPresenterMembersInjector implements MembersInjector<SplashPresenterImpl> {
    private final MembersInjector<BasePresenter<SplashView>> parentInjector;
    private final Provider<AppPreferences> preferences;
    private final Provider<NotificationRestClient> restClient;

    public SplashPresenterMembersInjector(
            MembersInjector<BasePresenter<SplashView>> parentInjector,
            Provider<AppPreferences> preferences,
            Provider<NotificationRestClient> restClient) {
        this.parentInjector = parentInjector;
        this.preferences = preferences;
        this.restClient = restClient;
    }

    @Override
    public void injectMembers(SplashPresenterImpl instance) {
        // A null instance is refused before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base presenter fields first, then the two own fields, each fetched from its provider at
        // this call.
        parentInjector.injectMembers(instance);
        instance.preferences = preferences.get();
        instance.restClient = restClient.get();
    }

    public static MembersInjector<SplashPresenterImpl> create(
            MembersInjector<BasePresenter<SplashView>> parentInjector,
            Provider<AppPreferences> preferences,
            Provider<NotificationRestClient> restClient) {
        return new SplashPresenterMembersInjector(parentInjector, preferences, restClient);
    }
}
