package com.melvero.mca.player.model;

import com.melvero.mca.player.model.type.TrackType;

/** An audio or subtitle track: its index in the source (or on the receiver) and its language. */
public class Track
{
	public final int index;
	public final String languageCode;
	/** Null for tracks reported by a cast receiver, which are kept in per-type lists. */
	public final TrackType type;

	public Track(int index, String languageCode)
	{
		this(index, languageCode, null);
	}

	public Track(int index, String languageCode, TrackType type)
	{
		this.index = index;
		this.languageCode = languageCode;
		this.type = type;
	}

	@Override
	public String toString()
	{
		return "Track{" + index + ", " + languageCode + ", " + type + "}";
	}
}
