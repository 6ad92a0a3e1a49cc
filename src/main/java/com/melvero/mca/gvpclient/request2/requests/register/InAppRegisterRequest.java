package com.melvero.mca.gvpclient.request2.requests.register;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Gives the device the anonymous token a new account is registered with (POST user/inappregister).
 */
public class InAppRegisterRequest extends ApiRequest<AccessToken> {

	private static final String PATH = "user/inappregister";

	public InAppRegisterRequest(TimeUtils config) {
		super(config, PATH);
		httpMethod = "POST";
		params.put("appId", String.valueOf(config.appId));
		params.put("oemClient", config.oemClient);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<AccessToken>>() {
		}.getType();
	}
}
