package com.melvero.mca.gvpclient.request2.requests.products;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Buys a product at a price (its pricing model; 0 for none) with the purchase PIN: subscribes to a subscription, rents anything else
 * (POST products/subscribe or products/rent).
 */
public class BuyProductRequest extends ApiRequest<Object> {

	public BuyProductRequest(GvpSession session, long productId, ProductType productType, long pricingModelId, String pin) {
		super(session, productType == ProductType.SUBSCRIPTION ? "products/subscribe" : "products/rent");
		httpMethod = "POST";
		params.put("productId", String.valueOf(productId));
		params.put("productType", String.valueOf(productType.value()));
		params.put("pricingModelId", String.valueOf(pricingModelId));
		params.put("pin", pin);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Object>>() {
		}.getType();
	}
}
