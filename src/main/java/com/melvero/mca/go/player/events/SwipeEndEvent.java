package com.melvero.mca.go.player.events;

/** A swipe on the player ended. */
public class SwipeEndEvent {
}
