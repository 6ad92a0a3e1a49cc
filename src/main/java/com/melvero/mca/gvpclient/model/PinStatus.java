package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * State of one of the user's pins (type is a PinType value).
 */
public class PinStatus {
	@Key("Type")
	public int type;
	@Key("FirstUse")
	public boolean firstUse;
	@Key("IsEnabled")
	public boolean isEnabled;

	@Override
	public String toString() {
		return "PinStatus{type=" + type + ", firstUse=" + firstUse + ", isEnabled=" + isEnabled + '}';
	}
}
