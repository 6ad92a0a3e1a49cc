package com.melvero.mca.go.player.messaging.events.playback;

/** The live source can be moved within its window. */
public class LiveSeekableEvent {
}
