/*
 * A person credited on a title, with their name and role.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

public class Staff {
	@Key("Id")
	public long id;
	@Key("Name")
	public String name;
	@Key("Role")
	public String role;
}
