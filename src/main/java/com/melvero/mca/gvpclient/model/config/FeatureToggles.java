/*
 * Feature toggles of the configuration; it reads only the CpvrEnabled flag.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

public class FeatureToggles {
	@Key("CpvrEnabled")
	public boolean cpvrEnabled;

	@Override
	public String toString() {
		return "FeatureToggles{" + "cpvrEnabled=" + cpvrEnabled + ", " + "}";
	}
}
