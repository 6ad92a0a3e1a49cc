package com.melvero.mca.go.player.events.playbackcontrol;

/** The player's back-to-live control was clicked. */
public class OnClickPlayLiveButtonEvent {
}
