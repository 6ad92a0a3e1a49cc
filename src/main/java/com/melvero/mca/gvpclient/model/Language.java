package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * A language of a media or a subtitle: its code and its ISO code.
 */
public class Language implements Serializable {
	@Key("Code")
	public String code;
	@Key("IsoCode")
	public String isoCode;
}
