package com.melvero.mca.player.model.type;

/** Protection scheme of a source. */
public enum DrmType
{
	NONE,
	PLAYREADY,
	WIDEVINE
}
