package com.melvero.mca.gvpclient.request.user.login;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * For the anonymous session of a registration: the page where the new account is registered
 * (GET user/registrationurl); the reply is its URL.
 */
public class LoginAnonymousRequest extends ApiRequest<String> {

	public LoginAnonymousRequest(GvpSession session) {
		super(session, "user/registrationurl");
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<String>>() {
		}.getType();
	}
}
