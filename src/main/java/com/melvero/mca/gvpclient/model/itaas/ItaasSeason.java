package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

/**
 * A season of a series in the catalogue.
 */
public class ItaasSeason extends ItaasGenericCatalogItem {
	@Key("SeasonNumber") public int seasonNumber;
	@Key("ChildrenCount") public int childrenCount;
}
