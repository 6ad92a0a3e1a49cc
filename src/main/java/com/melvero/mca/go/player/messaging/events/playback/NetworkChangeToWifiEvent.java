package com.melvero.mca.go.player.messaging.events.playback;

/** The device moved to Wi-Fi. */
public class NetworkChangeToWifiEvent {
}
