package com.melvero.mca.go.player.events.bus;

/** Asks the player to show its controls. */
public class ShowPlayerUiEvent
{
}
