/*
 * Queries an ITAAS path filtered by type=service and parses a page of ItaasService; without pids
 * it stays a single request.
 */
package com.melvero.mca.gvpclient.request2.itaas.requests.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasService;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.itaas.PidListRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Every ItaasService of the catalogue (GET itaasUrl + path).
 */
public class GVPServicesRequest extends PidListRequest<GVPPaginatedList<ItaasService>> {

	public GVPServicesRequest(TimeUtils timeUtils, String path) {
		super(timeUtils, null, null);
		this.path = path;
		// parameters is the same map as params, so this pair reaches the query string and must
		// precede buildUrl; with GVPConstants.PRODUCTS_PATH the url is config.itaasUrl +
		// "products?" followed by the query built from type=service.
		parameters.put("type", "service");
		this.url = buildUrl();
	}

	@Override
	public Type responseType() {
		return new TypeReference<GvpResponse<GVPPaginatedList<ItaasService>>>() {
		}.getType();
	}
}
