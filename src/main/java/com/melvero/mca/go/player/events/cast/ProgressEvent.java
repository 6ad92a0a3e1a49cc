package com.melvero.mca.go.player.events.cast;

/**
 * The live time the receiver is at, epoch ms.
 */
public class ProgressEvent {
    public final long position;

    public ProgressEvent(long position) {
        this.position = position;
    }
}
