package com.melvero.mca.go.player.cast.events.bus;

/**
 * A playback error to show to the user.
 */
public class PlaybackErrorEvent {
    public final String message;

    public PlaybackErrorEvent(String message) {
        this.message = message;
    }
}
