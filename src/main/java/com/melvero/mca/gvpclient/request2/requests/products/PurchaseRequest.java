/*
 * Sends a commercial id and a product type id as query values and parses the reply into a list of
 * PricingModel, one per price on offer.
 */
package com.melvero.mca.gvpclient.request2.requests.products;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The prices the user can buy a product at (GET products/purchaseoptions).
 */
public class PurchaseRequest extends ApiRequest<List<PricingModel>> {

	public PurchaseRequest(GvpSession session, long commercialId, long productTypeId) {
		super(session, "products/purchaseoptions");
		params.put("commercialId", String.valueOf(commercialId));
		// Unlike the buy and cancel calls, the product type arrives as a plain long, not a
		// ProductType, and is sent as its decimal text.
		params.put("productTypeId", String.valueOf(productTypeId));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<List<PricingModel>>>() {
		}.getType();
	}
}
