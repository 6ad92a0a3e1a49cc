package com.melvero.mca.go.player.events.cast;

/**
 * The cast state changed (CastState: no devices, not connected, connecting, connected).
 */
public class CastStateChangedEvent {
    public final int state;

    public CastStateChangedEvent(int newState) {
        this.state = newState;
    }
}
