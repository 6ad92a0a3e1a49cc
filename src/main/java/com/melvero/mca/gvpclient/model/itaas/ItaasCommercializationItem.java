/*
 * Generic catalogue item whose compact step adds nothing and delegates wholly to
 * ItaasGenericCatalogItem.compact.
 */
package com.melvero.mca.gvpclient.model.itaas;

public class ItaasCommercializationItem extends ItaasGenericCatalogItem {

	public static void compact(ItaasCommercializationItem item) {
		ItaasGenericCatalogItem.compact(item);
	}
}
