package com.melvero.mca.go.player.events.cast;

/**
 * The receiver told its audio tracks (CastManager.audioTracks).
 */
public class OnCastAudiosReceivedEvent {
}
