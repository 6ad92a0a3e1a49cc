package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;

/**
 * A subscription product of the catalogue.
 */
public class ItaasSubscription extends ItaasItem implements EditorialItem {

	@Key("UxReferenceLayout")
	public String uxReferenceLayout;

	public static void compact(ItaasSubscription subscription) {
		subscription.compact();
	}

	@Override
	public String getEditorialImageUrl() {
		return images != null ? images.getBannerImageUrl() : null;
	}
}
