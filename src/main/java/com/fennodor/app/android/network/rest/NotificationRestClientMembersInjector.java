/*
 * Dagger members injector that sets NotificationRestClient's package-private preferences field,
 * fetching a fresh value from the Provider on each injectMembers call.
 */
package com.fennodor.app.android.network.rest;

import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationRestClientMembersInjector implements MembersInjector<NotificationRestClient> {
    private final Provider<AppPreferences> preferencesProvider;

    public NotificationRestClientMembersInjector(Provider<AppPreferences> preferencesProvider) {  
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(NotificationRestClient instance) {  
        // A null instance is rejected before the provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferences = preferencesProvider.get();
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static MembersInjector<NotificationRestClient> create(Provider<AppPreferences> preferencesProvider) {
        return new NotificationRestClientMembersInjector(preferencesProvider);
    }
}
