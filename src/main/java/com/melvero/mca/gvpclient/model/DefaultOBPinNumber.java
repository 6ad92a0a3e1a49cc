package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * A default PIN of the user: its type (PinType value) and number.
 */
public class DefaultOBPinNumber {
	@Key("Type")
	public int type;
	@Key("Pin")
	public String pin;
}
