package com.melvero.mca.gvpclient.model.itaas;

public class ItaasVodCatalogItem extends ItaasGenericCatalogItem {

	public static void compact(ItaasVodCatalogItem item) {
		ItaasGenericCatalogItem.compact(item);
	}
}
