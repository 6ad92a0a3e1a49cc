package com.melvero.mca.gvpclient.request2.api.auth;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Signs a user in with user name and password (POST user/login); the reply is the user's token.
 */
public class LoginRequest extends ApiRequest<AccessToken> {

	public LoginRequest(GvpSession session, String username, String password) {
		super(session, "user/login");
		httpMethod = "POST";
		params.put("username", username);
		params.put("password", password);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<AccessToken>>() {
		}.getType();
	}
}
