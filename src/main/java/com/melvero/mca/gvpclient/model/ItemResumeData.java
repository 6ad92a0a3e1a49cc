package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * Resume point of one item of the user's "continue watching" list.
 */
public class ItemResumeData extends ResumeData {
	@Key("ItemId")
	public long itemId;
	@Key("ItemType")
	public int itemType;
}
