package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.cache.PricingModelCache;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;

import java.util.List;

/**
 * A subscription product of the catalogue.
 */
public class ItaasSubscription extends ItaasItem implements EditorialItem {

	@Key("UxReferenceLayout")
	public String uxReferenceLayout;

	public static void compact(ItaasSubscription subscription) {
		subscription.compact();
	}

	/**
	 * The subscription's prices, from the pricing models loaded into PricingModelCache (null
	 * when none are loaded or the subscription names none).
	 */
	public List<ItaasPricingModel> getPricingModels() {
		return PricingModelCache.getPricingModels(relations != null ? relations.pricingModelPids : null);
	}

	@Override
	public String getEditorialImageUrl() {
		return images != null ? images.getBannerImageUrl() : null;
	}
}
