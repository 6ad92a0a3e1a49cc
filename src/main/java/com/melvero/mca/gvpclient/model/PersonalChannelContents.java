package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * One entry of the grid of the user's personal channel.
 */
public class PersonalChannelContents {
	@Key("Id")
	public long id;
	@Key("Title")
	public String title;
	@Key("ItemType")
	public int itemType;
	@Key("StartTime")
	public long startTime;
	@Key("EndTime")
	public long endTime;
}
