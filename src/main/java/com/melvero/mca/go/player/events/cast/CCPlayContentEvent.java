package com.melvero.mca.go.player.events.cast;

/** Asks the Chromecast live presenter to load the current channel on the receiver. */
public class CCPlayContentEvent {
}
