/*
 * Static factory for a pid-list request that asks for related contents. The list of pids goes to
 * PidListRequest, together with "pids" as its second argument.
 */
package com.melvero.mca.gvpclient.request.itaas.relatedcontent;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasRelatedContent;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.itaas.PidListRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Related contents (trailers, streams...) of catalogue items, by their pids.
 */
public final class ItaasRelatedContentRequests {

	/**
	 * The private constructor keeps the class from being instantiated; it holds the factory method
	 * only.
	 */
	private ItaasRelatedContentRequests() {
	}

	public static PidListRequest<GVPPaginatedList<ItaasRelatedContent>> getRelatedContent(TimeUtils timeUtils, List<String> pids) {
		return new PidListRequest<GVPPaginatedList<ItaasRelatedContent>>(timeUtils, pids, "pids") {
			{
				// The instance initializer runs after the PidListRequest constructor, so this
				// value replaces any path that constructor set.
				path = "relatedcontents";
			}

			@Override
			public Type responseType() {
				// The anonymous TypeReference holds on to the full generic type, so the parser can
				// build the paginated list of related contents.
				return new TypeReference<GvpResponse<GVPPaginatedList<ItaasRelatedContent>>>() {}.getType();
			}
		};
	}
}
