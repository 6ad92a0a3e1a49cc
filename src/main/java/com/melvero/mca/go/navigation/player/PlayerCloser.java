package com.melvero.mca.go.navigation.player;

import android.app.Activity;

import com.melvero.mca.go.player.fragments.BasePlayerFragment;

import java.lang.ref.WeakReference;

/**
 * Closes the player that is showing. The screen frame closes a player on back, so closing is a back
 * press on the player's activity.
 */
public final class PlayerCloser
{
	private static WeakReference<BasePlayerFragment> current = new WeakReference<>(null);

	private PlayerCloser()
	{
	}

	public static void attach(BasePlayerFragment fragment)
	{
		current = new WeakReference<>(fragment);
	}

	public static void detach(BasePlayerFragment fragment)
	{
		if (current.get() == fragment)
		{
			current = new WeakReference<>(null);
		}
	}

	public static void close()
	{
		BasePlayerFragment fragment = current.get();
		Activity activity = fragment != null ? fragment.getActivity() : null;
		if (activity != null && !activity.isFinishing() && !fragment.isClosing)
		{
			activity.onBackPressed();
		}
	}
}
