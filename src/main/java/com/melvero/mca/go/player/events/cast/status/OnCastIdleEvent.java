package com.melvero.mca.go.player.events.cast.status;

/**
 * The receiver's player went idle; idleReason as MediaStatus gives it.
 */
public class OnCastIdleEvent {
    public final int idleReason;

    public OnCastIdleEvent(int idleReason) {
        this.idleReason = idleReason;
    }
}
