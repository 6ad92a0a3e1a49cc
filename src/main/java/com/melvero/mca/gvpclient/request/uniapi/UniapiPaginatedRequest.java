package com.melvero.mca.gvpclient.request.uniapi;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;

/**
 * A UniAPI call answering one page of a list (query offset and limit).
 */
public abstract class UniapiPaginatedRequest<T> extends UniapiRequest<GVPPaginatedList<T>> {

	public UniapiPaginatedRequest(GvpSession session, int offset, int limit) {
		super(session);
		mQueryStringParams.put("offset", String.valueOf(offset));
		mQueryStringParams.put("limit", String.valueOf(limit));
	}
}
