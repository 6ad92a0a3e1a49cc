package com.melvero.mca.go.player.events.controls;

/** The user released the seek bar at position, in seconds. */
public class SeekBarPositionEvent
{
	public final int position;

	public SeekBarPositionEvent(int position)
	{
		this.position = position;
	}
}
