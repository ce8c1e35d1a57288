package com.fennodor.app.android.screen_call.call_sinch;

import d.b_2;

import f.a.a_2;

import com.fennodor.app.android.utils.AppPreferences;

/**
 * Injects the base activity members first, then the preferences field of the incoming call screen.
 */
public final class IncomingCallScreenActivity_MembersInjector
	implements b_2<IncomingCallScreenActivity>
{
	private final b_2<BaseActivity> activityMembersInjector;
	private final a_2<AppPreferences> settingsProvider;

	public IncomingCallScreenActivity_MembersInjector(
			b_2<BaseActivity> activityMembersInjector,
			a_2<AppPreferences> settingsProvider )
	{
		this.activityMembersInjector = activityMembersInjector;
		this.settingsProvider = settingsProvider;
	}

	@Override
	public void a( IncomingCallScreenActivity instance )
	{
		// A null instance fails fast with a clear message instead of failing later inside the base
		// injector.
		if( instance == null ) {
			throw new NullPointerException(
					"Cannot inject members into a null reference" );
		}
		// The base class is injected before the subclass field so that subclass values are set
		// last.
		activityMembersInjector.a( instance );
		instance.settings = settingsProvider.get();
	}

	/**
	 * Static factory that takes the same two dependencies as the constructor.
	 */
	public static b_2<IncomingCallScreenActivity> create(
			b_2<BaseActivity> activityMembersInjector,
			a_2<AppPreferences> settingsProvider )
	{
		return new IncomingCallScreenActivity_MembersInjector(
				activityMembersInjector, settingsProvider );
	}
}
