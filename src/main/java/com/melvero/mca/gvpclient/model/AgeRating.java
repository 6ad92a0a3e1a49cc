/*
 * Age rating read from the JSON keys Id, Name and Age; Serializable.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class AgeRating implements Serializable {
	@Key("Id")
	public long id;
	@Key("Name")
	public String name;
	@Key("Age")
	public int age;
}
