package com.melvero.mca.go.player.ui.events.cast;

/**
 * The receiver's volume or mute changed.
 */
public class OnCastVolumeChangedEvent {
    public final boolean muted;

    public OnCastVolumeChangedEvent(boolean muted) {
        this.muted = muted;
    }
}
