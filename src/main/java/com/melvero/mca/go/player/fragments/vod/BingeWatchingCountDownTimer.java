/*
 * Shows a countdown on the fragment's player view and, when it runs out, calls the fragment's
 * goToNextEpisode, the same call a tap on the next-episode button makes.
 */
package com.melvero.mca.go.player.fragments.vod;

import android.content.Context;
import android.os.CountDownTimer;

import com.melvero.mca.go.utils.TextFormatter;

import ec.movistar.go.R;

/** Counts down the next-episode button each second; at the end the next episode plays. */
final class BingeWatchingCountDownTimer extends CountDownTimer
{
	final VodPlayerFragment fragment;

	BingeWatchingCountDownTimer(VodPlayerFragment fragment, long millis)
	{
		super(millis, 1000L);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// A detached fragment has no context, so such a tick shows nothing.
		Context context = fragment.getContext();
		if (context != null)
		{
			// Rounding up keeps the label from showing one second too few: 4200 ms left shows 5,
			// 800 ms left shows 1.
			fragment.playerView.showBingeWatching(TextFormatter.format(context.getString(R.string.player_bingewatching_message_countdown),
					Integer.valueOf((int) Math.ceil(millisUntilFinished / 1000d))));
		}
	}

	@Override
	public void onFinish()
	{
		fragment.goToNextEpisode();
	}
}
