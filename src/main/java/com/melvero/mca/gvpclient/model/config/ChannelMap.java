/*
 * Tells whether channel mapping is on, read from the EnableChannelMapping configuration key.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

public class ChannelMap {
	@Key("EnableChannelMapping")
	public boolean enableChannelMapping;

	@Override
	public String toString() {
		return "ChannelMap{" + "enableChannelMapping=" + enableChannelMapping + ", " + "}";
	}
}
