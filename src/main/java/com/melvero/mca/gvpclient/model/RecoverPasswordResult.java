package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * Reply of a password recovery: its code and how the user was reached (e.g. "email").
 */
public class RecoverPasswordResult {
	@Key("Code")
	public int code;
	@Key("Type")
	public String type;
}
