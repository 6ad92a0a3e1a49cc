package com.melvero.mca.go.player.messaging.events.playback;

/** The player stopped buffering. */
public class BufferingEndEvent {
}
