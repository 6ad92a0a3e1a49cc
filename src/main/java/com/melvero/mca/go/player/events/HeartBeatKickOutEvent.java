package com.melvero.mca.go.player.events;

/** Tells the live player that the backend refused its playback heartbeat. */
public class HeartBeatKickOutEvent {
}
