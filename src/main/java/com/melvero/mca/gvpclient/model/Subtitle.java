/*
 * A subtitle track of a media: its id, file URL and language.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Subtitle implements Serializable {
	@Key("Id")
	public long id;
	@Key("Url")
	public String url;
	@Key("Language")
	public Language language;
}
