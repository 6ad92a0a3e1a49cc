package com.melvero.mca.go.player.messaging.events.playback;

/** The player started buffering. */
public class BufferingStartEvent {
}
