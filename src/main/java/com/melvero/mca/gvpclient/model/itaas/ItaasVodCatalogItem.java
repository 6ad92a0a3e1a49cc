/*
 * Generic catalogue item plus its Year; compact adds nothing beyond the generic compact.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

public class ItaasVodCatalogItem extends ItaasGenericCatalogItem {

	@Key("Year")
	public int year;

	public static void compact(ItaasVodCatalogItem item) {
		ItaasGenericCatalogItem.compact(item);
	}
}
