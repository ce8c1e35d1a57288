/*
 * Fills the injectable fields of an IncomingCallScreenActivity. The BaseActivity members injector
 * runs first for inherited members, then the settings field is taken from the AppPreferences
 * provider. create is a static factory with the same effect as the constructor, and each
 * injectMembers call asks the provider again rather than caching a value.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingCallScreenActivity_MembersInjector
	implements MembersInjector<IncomingCallScreenActivity>
{
	private final MembersInjector<BaseActivity> activityMembersInjector;
	private final Provider<AppPreferences> settingsProvider;

	public IncomingCallScreenActivity_MembersInjector(
			MembersInjector<BaseActivity> activityMembersInjector,
			Provider<AppPreferences> settingsProvider )
	{
		this.activityMembersInjector = activityMembersInjector;
		this.settingsProvider = settingsProvider;
	}

	@Override
	public void injectMembers( IncomingCallScreenActivity instance )
	{
		// Rejects null before any delegate runs, so no partial injection can happen.
		if( instance == null ) {
			throw new NullPointerException(
					"Cannot inject members into a null reference" );
		}
		// Inherited members are filled before the subclass field, matching the order of the class
		// hierarchy.
		activityMembersInjector.injectMembers( instance );
		instance.settings = settingsProvider.get();
	}

	public static MembersInjector<IncomingCallScreenActivity> create(
			MembersInjector<BaseActivity> activityMembersInjector,
			Provider<AppPreferences> settingsProvider )
	{
		return new IncomingCallScreenActivity_MembersInjector(
				activityMembersInjector, settingsProvider );
	}
}
