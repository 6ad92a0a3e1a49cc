package com.melvero.mca.go.player.messaging.events.playback;

/** The first frame was rendered. */
public class RenderStartEvent {
}
