/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasCommercializationItem, created by
 * CommercializationRequest.responseType so the full generic type reaches the deserializer.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasCommercializationItem;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class CommercializationItemType extends TypeReference<GvpResponse<List<ItaasCommercializationItem>>> {

	final CommercializationRequest request;

	CommercializationItemType(final CommercializationRequest request) {
		super();
		this.request = request;
	}
	
}
