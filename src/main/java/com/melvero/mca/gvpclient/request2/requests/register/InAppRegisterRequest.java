package com.melvero.mca.gvpclient.request2.requests.register;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.request.api.auth.LoginAnonymousRequest;

/**
 * Gives the device the anonymous token a new account is registered with (POST user/inappregister).
 */
public class InAppRegisterRequest extends LoginAnonymousRequest {

	private static final String PATH = "user/inappregister";

	public InAppRegisterRequest(TimeUtils config) {
		super(config, PATH);
	}
}
