package com.melvero.mca.go.player.events.cast;

/**
 * Progress of the media on the receiver, in ms.
 */
public class CastProgressEvent {
    public final long position;
    public final long duration;

    public CastProgressEvent(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }
}
