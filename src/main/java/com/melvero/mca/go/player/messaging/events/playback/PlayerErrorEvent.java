package com.melvero.mca.go.player.messaging.events.playback;

import com.melvero.mca.player.model.type.PlayerErrorType;

/** The player failed; displayError says whether the user is to be told. */
public class PlayerErrorEvent {
	public final PlayerErrorType errorType;
	public final String extra;
	public final boolean displayError;
	public final String info;

	public PlayerErrorEvent(PlayerErrorType errorType, String extra, boolean displayError, String info) {
		this.errorType = errorType;
		this.extra = extra;
		this.displayError = displayError;
		this.info = info;
	}
}
