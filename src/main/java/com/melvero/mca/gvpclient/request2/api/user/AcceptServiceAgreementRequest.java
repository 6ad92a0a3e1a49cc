package com.melvero.mca.gvpclient.request2.api.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Tells that the user accepted the agreement of one of its services, e.g. AdvancedTV's last-7-days
 * terms (GET user/services/agreement?serviceId=..).
 */
public class AcceptServiceAgreementRequest extends ApiRequest<Boolean> {

	public AcceptServiceAgreementRequest(GvpSession session, long serviceId) {
		super(session, "user/services/agreement");
		params.put("serviceId", String.valueOf(serviceId));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
