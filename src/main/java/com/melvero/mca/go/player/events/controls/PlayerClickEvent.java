package com.melvero.mca.go.player.events.controls;

/** Posted by the player view when the user taps it. */
public class PlayerClickEvent
{
}
