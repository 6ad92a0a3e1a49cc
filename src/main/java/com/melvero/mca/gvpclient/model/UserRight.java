package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * A right of the user on a catalogue item (catalogItemType is a CatalogItemType value).
 */
public class UserRight {
	@Key("CatalogItemType")
	public int catalogItemType;
	@Key("CatalogItemId")
	public long catalogItemId;
	@Key("Quality")
	public int quality;
	@Key("EndDate")
	public long endDate;
}
