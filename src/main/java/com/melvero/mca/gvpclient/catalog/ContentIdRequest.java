package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasItem;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The VoD content (movie, series, season or episode) with a numeric id; its pid tells the kind.
 */
public class ContentIdRequest extends ContentRequest<GVPPaginatedList<ItaasItem>> {

	public ContentIdRequest(TimeUtils timeUtils, long id) {
		super(timeUtils, null);
		parameters.put("ids", String.valueOf(id));
		parameters.put("contentTypes", "MOV,SER,SEA,EPI");
		parameters.put("fields", "pid");
		this.url = this.buildUrl();
	}

	@Override
	public final Type responseType() {
		return new TypeReference<GvpResponse<GVPPaginatedList<ItaasItem>>>() {}.getType();
	}
}
