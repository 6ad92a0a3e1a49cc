package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * The search terms suggested for what the user typed, best first.
 */
public class Autocomplete {
	@Key("Hits")
	public List<Hit> hits;
}
