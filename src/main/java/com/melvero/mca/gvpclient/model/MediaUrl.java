package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Where a media is played or downloaded from.
 */
public class MediaUrl implements Serializable {
	@Key("Url")
	public String url;
}
