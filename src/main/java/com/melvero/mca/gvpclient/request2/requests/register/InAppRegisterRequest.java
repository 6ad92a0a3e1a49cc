package com.melvero.mca.gvpclient.request2.requests.register;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Gives the device the anonymous token a new account is registered with (POST user/inappregister).
 */
public class InAppRegisterRequest extends GvpRequest<AccessToken> {

	private static final String PATH = "user/inappregister";

	public InAppRegisterRequest(TimeUtils config) {
		super(config);
		httpMethod = "POST";
		params.put("appId", String.valueOf(config.appId));
		params.put("oemClient", config.oemClient);
	}

	@Override
	protected String getBaseUrl() {
		return config.gvpUrl + PATH;
	}

	@Override
	public String getQueryString() {
		return ErrorLogger.toQueryString(params);
	}

	@Override
	protected void appendKeyParts(StringBuilder key) {
		key.append(PATH).append('&');
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<AccessToken>>() {
		}.getType();
	}
}
