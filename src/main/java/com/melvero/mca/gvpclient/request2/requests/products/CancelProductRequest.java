/*
 * Posts the product id, its type code and the purchase PIN to the cancel call and reads a Boolean
 * reply.
 */
package com.melvero.mca.gvpclient.request2.requests.products;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Cancels a product the user bought, confirmed with the purchase PIN (POST products/cancel).
 */
public class CancelProductRequest extends ApiRequest<Boolean> {

	public CancelProductRequest(GvpSession session, long productId, ProductType productType, String pin) {
		super(session, "products/cancel");
		httpMethod = "POST";
		params.put("productId", String.valueOf(productId));
		// The ProductType is sent as the text of its value() result, as in the buy call.
		params.put("productType", String.valueOf(productType.value()));
		// The PIN goes into params as given.
		params.put("pin", pin);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
