package com.melvero.mca.go.player.events.cast;

/**
 * The receiver is buffering.
 */
public class OnCastBufferingEvent {
}
