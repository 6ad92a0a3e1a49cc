package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

import java.util.List;

public class Amazon {
	@Key("Enabled")
	public boolean enabled;
	/** Pids of the channels Amazon serves. */
	@Key("Channels")
	public List<String> channels;
	/** Ids of the content providers that are Amazon. */
	@Key("Providers")
	public List<Long> providers;

	/**
	 * Whether Amazon serves the channel (by pid); the channel map id is not consulted.
	 */
	public boolean channelIsAAmazonChannel(String pid, long channelMapId) {
		return channels != null && channels.contains(pid);
	}

	@Override
	public String toString() {
		return "Amazon{" + "enabled=" + enabled + ", " + "}";
	}
}
