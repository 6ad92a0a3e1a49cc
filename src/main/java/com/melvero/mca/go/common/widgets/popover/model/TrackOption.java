package com.melvero.mca.go.common.widgets.popover.model;

/** One entry of the player's audio or subtitle menu: the language code and the name shown. */
public class TrackOption
{
	public final String language;
	public final String name;

	public TrackOption(String language, String name)
	{
		this.language = language;
		this.name = name;
	}
}
