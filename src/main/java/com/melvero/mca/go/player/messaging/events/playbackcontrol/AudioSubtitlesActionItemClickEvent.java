package com.melvero.mca.go.player.messaging.events.playbackcontrol;

/** An audio or subtitle language (value, track id) was picked in the player's track menu. */
public class AudioSubtitlesActionItemClickEvent {
	public enum Type { TYPE_AUDIO, TYPE_SUBTITLE }

	public final String value;
	public final Type type;
	public final long id;

	public AudioSubtitlesActionItemClickEvent(String value, Type type, long id) {
		this.value = value;
		this.type = type;
		this.id = id;
	}
}
