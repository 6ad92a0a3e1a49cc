package com.melvero.mca.player.model.type;

/** Streaming format of a source. */
public enum StreamFormat
{
	SMOOTH_STREAMING,
	DASH,
	UNKNOWN
}
