package com.melvero.mca.go.player.events.cast;

/**
 * The receiver told its subtitle tracks (CastManager.subtitleTracks).
 */
public class OnCastSubtitlesReceivedEvent {
}
