package com.melvero.mca.gvpclient.request.api.auth;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Trades the code an identity-provider page gave for the user's token (POST user/oidclogin).
 */
public class OidcLoginRequest extends GvpRequest<AccessToken> {

	private static final String PATH = "user/oidclogin";

	public OidcLoginRequest(TimeUtils config, String code) {
		super(config);
		httpMethod = "POST";
		params.put("appId", String.valueOf(config.appId));
		params.put("oemClient", config.oemClient);
		params.put("code", code);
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
