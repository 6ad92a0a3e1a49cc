package com.melvero.mca.player.model.type;

/** Track kinds the player selects between. */
public enum TrackType
{
	AUDIO,
	SUBTITLE
}
