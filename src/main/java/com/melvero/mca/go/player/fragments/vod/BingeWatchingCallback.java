package com.melvero.mca.go.player.fragments.vod;

import android.view.View;

/** A tap on the next-episode button plays the next episode. */
final class BingeWatchingCallback implements View.OnClickListener
{
	final VodPlayerFragment fragment;

	BingeWatchingCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.goToNextEpisode();
	}
}
