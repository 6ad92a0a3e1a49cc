package com.melvero.mca.player.model;

/** Why playback was stopped, when the caller gives a reason. */
public enum StopReason
{
	/** The backend refused the playback heartbeat (another device took the stream). */
	HEARTBEAT
}
