/*
 * Asks, with the base class's default method, for the payment methods of one commercial id and
 * parses a list of PaymentMethod.
 */
package com.melvero.mca.gvpclient.request2.requests.products;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PaymentMethod;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The payment methods the user can buy a product with (GET products/paymentmethods).
 */
public class GetPaymentMethodsRequest extends ApiRequest<List<PaymentMethod>> {

	public GetPaymentMethodsRequest(GvpSession session, long commercialId) {
		super(session, "products/paymentmethods");
		// The id goes out as decimal text, e.g. 7 as "7".
		params.put("commercialId", String.valueOf(commercialId));
	}

	@Override
	public Type getResponseType() {
		// The type token keeps List<PaymentMethod> whole for the parser.
		return new TypeReference<GvpResponse<List<PaymentMethod>>>() {
		}.getType();
	}
}
