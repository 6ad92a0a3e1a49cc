package com.melvero.mca.go.player.events;

/** Asks the live player to refresh its progress and controls (one tick). */
public class PlaybackControlsProgressEvent {
}
