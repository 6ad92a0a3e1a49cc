package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * A tag the user put on a title, with when it was put, in epoch seconds.
 */
public class Tag {
	@Key("TagType")
	public String tagType;
	@Key("TagValue")
	public String tagValue;
	@Key("CreationDate")
	public long creationDate;
}
