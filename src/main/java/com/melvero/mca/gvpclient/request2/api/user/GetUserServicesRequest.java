/*
 * Requests the user's services with no parameters and the base class's default method, parsing the
 * reply into a list of UserService.
 */
package com.melvero.mca.gvpclient.request2.api.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.UserService;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import java.util.List;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The user's services (cPVR, nPVR, AdvancedTV...) (GET user/services).
 */
public class GetUserServicesRequest extends ApiRequest<List<UserService>> {

	public GetUserServicesRequest(GvpSession session) {
		super(session, "user/services");
	}

	@Override
	public Type getResponseType() {
		// The type token keeps List<UserService> whole, so each element is built as a UserService.
		return new TypeReference<GvpResponse<List<UserService>>>() {
		}.getType();
	}
}
