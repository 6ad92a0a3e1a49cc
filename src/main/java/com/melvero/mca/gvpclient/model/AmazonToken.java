package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.type.AmazonActionType;

/**
 * The backend's answer for Amazon: what to do and the page to open for it.
 */
public class AmazonToken {
	@Key("Action")
	public AmazonActionType action;
	@Key("Url")
	public String url;
}
