package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * Reply of a playback heartbeat.
 */
public class Playback {
	@Key("Playback")
	public boolean playback;
	@Key("PlaySessionId")
	public String playSessionId;
}
