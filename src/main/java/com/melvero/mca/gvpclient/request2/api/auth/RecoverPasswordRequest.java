package com.melvero.mca.gvpclient.request2.api.auth;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.RecoverPasswordResult;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Asks the backend to send the user a way to recover a forgotten password (POST user/recoverpassword).
 */
public class RecoverPasswordRequest extends ApiRequest<RecoverPasswordResult> {

	public RecoverPasswordRequest(GvpSession session, String login) {
		super(session, "user/recoverpassword");
		httpMethod = "POST";
		params.put("login", login);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<RecoverPasswordResult>>() {
		}.getType();
	}
}
