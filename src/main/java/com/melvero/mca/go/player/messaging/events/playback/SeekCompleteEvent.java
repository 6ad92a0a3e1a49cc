package com.melvero.mca.go.player.messaging.events.playback;

/** A seek finished. */
public class SeekCompleteEvent {
}
