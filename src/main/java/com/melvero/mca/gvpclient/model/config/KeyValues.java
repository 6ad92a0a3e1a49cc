package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

/**
 * The application's key values, grouped (Global holds one section per KeyValuesGroup).
 */
public class KeyValues {
	@Key("Global")
	public Global global;
	@Key("TabAndroid")
	public AndroidKeyValues tabAndroid;
	@Key("SphAndroid")
	public AndroidKeyValues sphAndroid;

	@Override
	public String toString() {
		return "KeyValues{" + "global=" + global + ", " + "}";
	}
}
