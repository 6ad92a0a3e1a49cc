/*
 * General configuration section; it reads only the SpotlightHttpUrl value.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

public class General {
	@Key("SpotlightHttpUrl")
	public String spotlightHttpUrl;

	@Override
	public String toString() {
		return "General{" + "spotlightHttpUrl=" + spotlightHttpUrl + ", " + "}";
	}
}
