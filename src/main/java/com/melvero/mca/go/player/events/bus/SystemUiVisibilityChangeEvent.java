package com.melvero.mca.go.player.events.bus;

/** The system bars' visibility flags changed while a player is showing. */
public class SystemUiVisibilityChangeEvent
{
	public final int visibility;

	public SystemUiVisibilityChangeEvent(int visibility)
	{
		this.visibility = visibility;
	}
}
