/*
 * Fetches the children of one catalogue item, for example the seasons of a series, filtered to a
 * single content type. The request adds "/children" to the contents path. The server returns a
 * list of pages, one per parent. Because there is only one parent, loadDataFromNetwork keeps just
 * the first page as the content. processOffline then compacts each page and every item in it.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * The children of one catalogue item (seasons of a series, episodes of a season), of one content
 * type; delivers the parent's page.
 */
public class ChildrenRequest<T extends ItaasGenericCatalogItem> extends ContentRequest<GVPPaginatedList<T>> {

	/**
	 * The response type is taken from the caller's TypeReference, so Jackson can deserialise the
	 * generic page type.
	 */
	private final Type type;

	/**
	 * @param type GvpResponse&lt;List&lt;GVPPidPaginatedList&lt;T&gt;&gt;&gt;, the reply of contents/children
	 */
	public ChildrenRequest(TimeUtils timeUtils, String parentPid, String contentType, TypeReference<?> type) {
		super(timeUtils, Collections.singletonList(parentPid));
		this.type = type.getType();
		// The path and the parameter are set before buildUrl, because the URL is built from them.
		// With contentType "SEA", the query carries contentTypes=SEA.
		this.path += "/children";
		parameters.put("contentTypes", contentType);
		this.url = this.buildUrl();
	}

	@Override
	public final Type responseType() {
		return type;
	}

	@Override
	public final void processOffline(final Object response) {
		for (GVPPidPaginatedList<T> page : (List<GVPPidPaginatedList<T>>) response) {
			GVPPidPaginatedList.compact(page);
			for (T item : page.list) {
				ItaasGenericCatalogItem.compact(item);
			}
		}
	}

	@Override
	public Object loadDataFromNetwork() throws IOException {
		GvpResponse response = (GvpResponse) super.loadDataFromNetwork();
		// A reply with an empty list gets null content, and a null response is returned unchanged.
		List<?> pages = response == null ? null : (List<?>) response.mContent;
		if (pages != null) {
			response.mContent = pages.isEmpty() ? null : pages.get(0);
		}
		return response;
	}
}
