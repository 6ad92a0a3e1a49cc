/*
 * Fills the inherited parameters map with one id and the content types MOV, SER and SEA, builds
 * the url, and compacts each item of a received page in place through ItaasVodCatalogItem.compact.
 */
package com.melvero.mca.gvpclient.request2.content.vod;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.catalog.ContentRequest;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The VoD content (movie, series or season) with a numeric id, as a page of one item.
 */
public class VodDetailRequest extends ContentRequest<GVPPaginatedList<ItaasVodCatalogItem>> {

	public VodDetailRequest(GvpSession session, long id) {
		super(session.getConfig(), null);
		parameters.put("ids", String.valueOf(id));
		parameters.put("contentTypes", "MOV,SER,SEA");
		// The url is computed once here, after both puts.
		this.url = this.buildUrl();
	}

	@Override
	public final Type responseType() {
		return new TypeReference<GvpResponse<GVPPaginatedList<ItaasVodCatalogItem>>>() {}.getType();
	}

	@Override
	public final void processOffline(Object response) {
		// The response arrives as Object and is cast to the page type; an empty list compacts
		// nothing.
		for (ItaasVodCatalogItem item : ((GVPPaginatedList<ItaasVodCatalogItem>) response).list) {
			ItaasVodCatalogItem.compact(item);
		}
	}
}
