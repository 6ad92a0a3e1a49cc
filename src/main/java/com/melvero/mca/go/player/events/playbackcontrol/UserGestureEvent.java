package com.melvero.mca.go.player.events.playbackcontrol;

/** The user touched the player (controls are shown again). */
public class UserGestureEvent {
}
