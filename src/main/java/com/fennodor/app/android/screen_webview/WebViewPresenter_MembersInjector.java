/*
 * Supplies a WebViewPresenterImpl's fields: the parent injector handles its
 * BasePresenter<WebViewView> part, then connectionReceiver, preferences and apiClient are each set
 * from their own provider. Providers are kept from construction and asked for a value on every
 * injectMembers call; create builds the same object statically.
 */
package com.fennodor.app.android.screen_webview;

import com.fennodor.app.android.base.BasePresenter;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.receivers.ConnectionChangeReceiver;
import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewPresenter_MembersInjector
        implements MembersInjector<WebViewPresenterImpl> {
    /**
     * Covers fields declared on BasePresenter; it runs before the presenter's own fields are set.
     */
    private final MembersInjector<BasePresenter<WebViewView>> parentInjector;
    private final Provider<ConnectionChangeReceiver> connectionReceiver;
    private final Provider<AppPreferences> preferences;
    private final Provider<NotificationRestClient> apiClient;

    public WebViewPresenter_MembersInjector(
            MembersInjector<BasePresenter<WebViewView>> parentInjector,
            Provider<ConnectionChangeReceiver> connectionReceiver,
            Provider<AppPreferences> preferences,
            Provider<NotificationRestClient> apiClient) {
        this.parentInjector = parentInjector;
        this.connectionReceiver = connectionReceiver;
        this.preferences = preferences;
        this.apiClient = apiClient;
    }

    @Override
    public void injectMembers(WebViewPresenterImpl instance) {
        // A null target throws before the parent injector or any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // Each get() happens per injection, so two presenters share a receiver only if the
        // provider returns the same one.
        instance.connectionReceiver = connectionReceiver.get();
        instance.preferences = preferences.get();
        instance.apiClient = apiClient.get();
    }

    public static MembersInjector<WebViewPresenterImpl> create(
            MembersInjector<BasePresenter<WebViewView>> parentInjector,
            Provider<ConnectionChangeReceiver> connectionReceiver,
            Provider<AppPreferences> preferences,
            Provider<NotificationRestClient> apiClient) {
        return new WebViewPresenter_MembersInjector(parentInjector, connectionReceiver, preferences, apiClient);
    }
}
