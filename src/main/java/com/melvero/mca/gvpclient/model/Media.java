package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Media implements Serializable {
	@Key("Id")
	public long id;
	@Key("Url")
	public String mediaUrl;
	@Key("Quality")
	public int quality;
	@Key("Type")
	public int type;
}
