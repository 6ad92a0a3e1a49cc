package com.melvero.mca.gvpclient.request2.api;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.io.IOException;

/**
 * A call of the GVP API: TimeUtils.gvpUrl + path, the params as query (GET) or form body (POST),
 * and the session's token in the Authorization header ("Bearer <token>").
 */
public abstract class ApiRequest<R> extends GvpRequest<R> {

	protected final GvpSession session;
	protected final String path;

	public ApiRequest(GvpSession session, String path) {
		super(session.config);
		this.session = session;
		this.path = path;
	}

	@Override
	public GvpResponse<R> performRequest() throws IOException {
		if (session.accessToken != null && session.accessToken.token != null) {
			addHeader("Authorization", "Bearer " + session.accessToken.token);
		}
		return super.performRequest();
	}

	@Override
	protected String getBaseUrl() {
		return config.gvpUrl + path;
	}

	@Override
	public String getQueryString() {
		return ErrorLogger.toQueryString(params);
	}

	@Override
	protected void appendKeyParts(StringBuilder key) {
		key.append(path).append('&');
		if (session.accessToken != null) {
			key.append(session.accessToken.token).append('&');
		}
	}
}
