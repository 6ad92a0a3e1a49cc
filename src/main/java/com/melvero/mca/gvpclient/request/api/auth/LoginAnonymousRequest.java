package com.melvero.mca.gvpclient.request.api.auth;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Gives the device an anonymous token, before any user signs in (POST user/loginanonymous).
 */
public class LoginAnonymousRequest extends ApiRequest<AccessToken> {

	private static final String PATH = "user/loginanonymous";

	public LoginAnonymousRequest(TimeUtils config) {
		this(config, PATH);
	}

	/** An anonymous token asked for at another path (registration gives one the same way). */
	protected LoginAnonymousRequest(TimeUtils config, String path) {
		super(config, path);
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
