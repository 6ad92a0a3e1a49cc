package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

public class Season {
	@Key("Id")
	public long id;
	@Key("SeasonNumber")
	public int seasonNumber;
	@Key("Title")
	public String title;
}
