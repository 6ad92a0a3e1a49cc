/*
 * Tells whether global playback is enabled, read from the Enabled key.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

public class GlobalPlayback {
	@Key("Enabled")
	public boolean enabled;

	@Override
	public String toString() {
		return "GlobalPlayback{" + "enabled=" + enabled + ", " + "}";
	}
}
