package com.melvero.mca.go.player.events.cast;

/**
 * The receiver application went away; reason is the Cast status code.
 */
public class ApplicationDisconnectedEvent {
    public final int reason;

    public ApplicationDisconnectedEvent(int statusCode) {
        this.reason = statusCode;
    }
}
