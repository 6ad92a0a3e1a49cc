package com.melvero.mca.gvpclient.request2.itaas.requests.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.itaas.PidListRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The catalogue's channel tree: every ItaasChannel with its parent (GET itaasUrl + path), each
 * compacted as it comes (id from its pid, PIN flag, external URL).
 */
public class GVPChannelsRequest extends PidListRequest<GVPPaginatedList<ItaasChannel>> {

	public GVPChannelsRequest(TimeUtils timeUtils, String path) {
		super(timeUtils, null, null);
		this.path = path;
		this.url = buildUrl();
	}

	@Override
	public Type responseType() {
		return new TypeReference<GvpResponse<GVPPaginatedList<ItaasChannel>>>() {
		}.getType();
	}

	@Override
	public void processOffline(Object response) {
		for (ItaasChannel channel : ((GVPPaginatedList<ItaasChannel>) response).list) {
			ItaasChannel.compactChannel(channel, config);
		}
	}
}
