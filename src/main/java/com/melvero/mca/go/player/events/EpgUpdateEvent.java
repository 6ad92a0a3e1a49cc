package com.melvero.mca.go.player.events;

/** Tells the live player that the EPG was refreshed. */
public class EpgUpdateEvent {
}
