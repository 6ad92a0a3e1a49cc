/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasLiveStream, returned through
 * LiveStreamRequest.responseType.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class LiveStreamType extends TypeReference<GvpResponse<List<ItaasLiveStream>>> {

	final LiveStreamRequest request;

	LiveStreamType(final LiveStreamRequest request) {
		super();
		this.request = request;
	}
	
}
