package com.melvero.mca.go.player.messaging.events.playback;

/** The source is prepared. */
public class PreparedEvent {
}
