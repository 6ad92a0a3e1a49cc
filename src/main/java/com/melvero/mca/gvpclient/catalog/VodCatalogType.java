/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasVodCatalogItem, created by
 * VodCatalogRequest.responseType for deserialization.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class VodCatalogType extends TypeReference<GvpResponse<List<ItaasVodCatalogItem>>> {

	final VodCatalogRequest request;

	VodCatalogType(final VodCatalogRequest request) {
		super();
		this.request = request;
	}
	
}
