package com.melvero.mca.go.player.ui.modes;

/** What the player view shows controls for: a streamed title, or a downloaded one played on the device. */
public enum PlayerMode
{
	VOD,
	VOD_DTP
}
