package com.melvero.mca.go.player.models;

/** A title's playback state kept while it plays on the receiver: PIN, position (s) and languages. */
public class PlayerContinuationExtras
{
	public long itemId;
	public String pin;
	public boolean parentalPinChecked;
	public int position;
	public String audioLanguage;
	public String subtitleLanguage;
}
