package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.player.models.PlayerContinuationExtras;

/** What a player leaving a title that goes on playing on the receiver keeps for the next player of it. */
public final class PlaybackContinuation
{
	private static PlayerContinuationExtras extras;

	private PlaybackContinuation()
	{
	}

	static PlayerContinuationExtras get()
	{
		return extras;
	}

	static void save(long itemId, String pin, boolean pinChecked, int position, String audio, String subtitle)
	{
		PlayerContinuationExtras saved = new PlayerContinuationExtras();
		saved.itemId = itemId;
		saved.pin = pin;
		saved.parentalPinChecked = pinChecked;
		saved.position = position;
		saved.audioLanguage = audio;
		saved.subtitleLanguage = subtitle;
		extras = saved;
	}

	public static void clear()
	{
		extras = null;
	}
}
