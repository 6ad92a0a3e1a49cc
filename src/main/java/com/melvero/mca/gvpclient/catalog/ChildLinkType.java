/*
 * Jackson type token for a GvpResponse wrapping a list of GVPPidPaginatedList of ItaasLink;
 * ChildLinkRequest.responseType creates one and returns its getType() for deserialization.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasLink;
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class ChildLinkType extends TypeReference<GvpResponse<List<GVPPidPaginatedList<ItaasLink>>>> {

	final ChildLinkRequest request;

	ChildLinkType(final ChildLinkRequest request) {
		super();
		this.request = request;
	}
	
}
