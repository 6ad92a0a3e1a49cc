package com.melvero.mca.go.player.events.cast;

/**
 * The receiver plays.
 */
public class OnCastPlayingEvent {
}
