package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.type.TagType;

/**
 * One of the user's tags on a movie or series (watched, My list, followed).
 */
public class MovieTag {
	@Key("ProductId")
	public long movieId;
	@Key("TagType")
	public String tagType;
	@Key("TagValue")
	public String tagValue;

	public TagType type() {
		return tagType != null && tagType.matches("\\d+") ? TagType.fromInt(Integer.parseInt(tagType)) : null;
	}

	public boolean value() {
		return Boolean.parseBoolean(tagValue);
	}
}
