package com.melvero.mca.go.player.ui.modes;

/** Where the title plays: on this device or on the cast receiver. */
public enum PlaybackLocation
{
	LOCAL,
	REMOTE
}
