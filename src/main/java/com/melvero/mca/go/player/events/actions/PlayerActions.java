package com.melvero.mca.go.player.events.actions;

import com.melvero.mca.go.navigation.player.PlayerCloser;

/** What the player does on events that come from outside it. */
public final class PlayerActions
{
	private PlayerActions()
	{
	}

	/** The receiver finished the title it was playing: the player closes. */
	public static void finishCastPlayback()
	{
		PlayerCloser.close();
	}
}
