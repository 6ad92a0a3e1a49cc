package com.melvero.mca.go.player.fragments.vod;

/** Reads the player's position into the fragment (it schedules itself again). */
final class ProgressUpdateRunnable implements Runnable
{
	final VodPlayerFragment fragment;

	ProgressUpdateRunnable(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.updateProgressFromPlayer();
	}
}
