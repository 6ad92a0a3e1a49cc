package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * One title in one of the user's lists (watched, My list, followed): the title, the user's tags on
 * it and how many minutes of it the user has watched. A tagged content id of -1 stands for the
 * "more are loading" row at the end of a list.
 */
public class UserTag {
	@Key("ProductId")
	public long taggedContentID;
	@Key("TaggedContent")
	public SimpleItem taggedContent;
	@Key("Tags")
	public Tag[] tags;
	@Key("ResumeValue")
	public int resumeValue;
}
