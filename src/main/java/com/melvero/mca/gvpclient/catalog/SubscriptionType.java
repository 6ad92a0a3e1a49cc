/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasSubscription, created by
 * SubscriptionRequest.responseType for deserialization.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class SubscriptionType extends TypeReference<GvpResponse<List<ItaasSubscription>>> {

	final SubscriptionRequest request;

	SubscriptionType(final SubscriptionRequest request) {
		super();
		this.request = request;
	}
	
}
