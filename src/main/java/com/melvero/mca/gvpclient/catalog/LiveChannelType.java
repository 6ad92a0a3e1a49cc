/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasLiveChannel, created by
 * LiveChannelRequest.responseType for deserialization.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasLiveChannel;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class LiveChannelType extends TypeReference<GvpResponse<List<ItaasLiveChannel>>> {

	final LiveChannelRequest request;

	LiveChannelType(final LiveChannelRequest request) {
		super();
		this.request = request;
	}
	
}
