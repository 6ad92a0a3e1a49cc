/*
 * Distributor read from the JSON keys Id and Title; Serializable.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Distributor implements Serializable {
	@Key("Id")
	public long id;
	@Key("Title")
	public String title;
}
