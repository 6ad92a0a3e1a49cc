/*
 * Untyped list of the user's available streams, empty rather than null when absent.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class UserAvailableStreams {
	@Key("Collection")
	public List<Object> collection = new ArrayList<>();
}
