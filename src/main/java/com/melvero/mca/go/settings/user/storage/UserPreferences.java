package com.melvero.mca.go.settings.user.storage;

import android.content.Context;
import android.preference.PreferenceManager;

/** The user's playback preferences. */
public final class UserPreferences
{
	static final String KEY_BINGE_WATCHING_COUNTDOWN = "binge_watching_countdown";

	private UserPreferences()
	{
	}

	/** Whether the next-episode button counts down and then plays the next episode by itself (on unless turned off). */
	public static boolean isBingeWatchingCountdownEnabled(Context context)
	{
		return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_BINGE_WATCHING_COUNTDOWN, true);
	}
}
