package com.melvero.mca.player.model.type;

/** What a loaded source is: a live channel or an on-demand title. */
public enum ContentType
{
	LIVE,
	MOVIE
}
