package com.melvero.mca.go.player.events.cast;

/**
 * The receiver paused.
 */
public class OnCastPausedEvent {
}
