/*
 * Supplies a WebViewActivity's dependencies in two steps: the parent injector fills what its
 * MvpActivity<WebViewPresenter> base needs, then the activity's own preferences and userApi fields
 * are assigned from providers. The three collaborators are fixed at construction, and create is
 * just a static way to build the same object.
 */
package com.fennodor.app.android.screen_webview;

import com.fennodor.app.android.base.MvpActivity;

import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector
        implements MembersInjector<WebViewActivity> {
    private final MembersInjector<MvpActivity<WebViewPresenter>> parentInjector;
    private final Provider<AppPreferences> preferences;
    private final Provider<NotificationRestClient> apiClient;

    public WebViewActivity_MembersInjector(
            MembersInjector<MvpActivity<WebViewPresenter>> parentInjector,
            Provider<AppPreferences> preferences,
            Provider<NotificationRestClient> apiClient) {
        this.parentInjector = parentInjector;
        this.preferences = preferences;
        this.apiClient = apiClient;
    }

    @Override
    public void injectMembers(WebViewActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are filled first, so the activity's own assignments come after the
        // parent's.
        parentInjector.injectMembers(instance);
        instance.preferences = preferences.get();
        // The NotificationRestClient from apiClient lands in the field named userApi.
        instance.userApi = apiClient.get();
    }

    public static MembersInjector<WebViewActivity> create(
            MembersInjector<MvpActivity<WebViewPresenter>> parentInjector,
            Provider<AppPreferences> preferences,
            Provider<NotificationRestClient> apiClient) {
        return new WebViewActivity_MembersInjector(parentInjector, preferences, apiClient);
    }
}
