/*
 * Tells whether subscriptions are enabled, read from the Enabled key.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

public class Subscriptions {
	@Key("Enabled")
	public boolean enabled;

	@Override
	public String toString() {
		return "Subscriptions{" + "enabled=" + enabled + ", " + "}";
	}
}
