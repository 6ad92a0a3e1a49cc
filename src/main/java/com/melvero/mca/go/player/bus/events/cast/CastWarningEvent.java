package com.melvero.mca.go.player.bus.events.cast;

/** The content playing can't be sent to the Chromecast. */
public class CastWarningEvent {
}
