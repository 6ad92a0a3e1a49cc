package com.melvero.mca.go.player.events.cast;

/**
 * A cast session is up: content can be sent to the receiver.
 */
public class OnCastReadyEvent {
}
