package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Listener of a request that looks up one item: the first item of the reply's list (or page) is
 * handed to onItemLoaded; a reply without items is a failure.
 */
public abstract class ResponseCallback<T> extends GvpRequestListener<Object> {

	@Override
	public void onGvpSuccess(Object response) {
		List<?> items = response instanceof GVPPaginatedList ? ((GVPPaginatedList<?>) response).list : (List<?>) response;
		if (items == null || items.isEmpty()) {
			onGvpFailure(new GvpException("not found"));
		} else {
			onItemLoaded(items.get(0));
		}
	}

	public abstract void onItemLoaded(Object item);
}
