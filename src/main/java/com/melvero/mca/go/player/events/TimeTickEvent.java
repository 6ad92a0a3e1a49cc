package com.melvero.mca.go.player.events;

/** A minute passed (the system time tick). */
public class TimeTickEvent {
}
