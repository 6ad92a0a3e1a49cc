package com.melvero.mca.go.player.messaging.events.playback;

/** The device moved to a mobile network. */
public class NetworkChangeToMobileEvent {
}
