/*
 * Jackson type token for a GvpResponse wrapping a list of GVPPidPaginatedList of ItaasLinkUrl,
 * created by LinkUrlRequest.responseType for deserialization.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasLinkUrl;
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class LinkUrlType extends TypeReference<GvpResponse<List<GVPPidPaginatedList<ItaasLinkUrl>>>> {

	final LinkUrlRequest request;

	LinkUrlType(final LinkUrlRequest request) {
		super();
		this.request = request;
	}
	
}
