package com.fennodor.app.android.network.rest;

import d.b_2;

import f.a.a_2;

import com.fennodor.app.android.utils.AppPreferences;

/**
 * Fills the preferences field of NotificationRestClient from the given provider.
 */
public final class NotificationRestClientMembersInjector implements b_2<NotificationRestClient> {
    private final a_2<AppPreferences> preferencesProvider;

    public NotificationRestClientMembersInjector(a_2<AppPreferences> preferencesProvider) {  
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void a(NotificationRestClient instance) {  
        // Fails fast so a null instance never reaches the assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferences = preferencesProvider.get();
    }

    public static b_2<NotificationRestClient> create(a_2<AppPreferences> preferencesProvider) {
        return new NotificationRestClientMembersInjector(preferencesProvider);
    }
}
