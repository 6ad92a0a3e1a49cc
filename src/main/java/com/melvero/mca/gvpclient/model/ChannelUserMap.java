package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * The channel map assigned to the user.
 */
public class ChannelUserMap {
	@Key("Id")
	public long id;
}
