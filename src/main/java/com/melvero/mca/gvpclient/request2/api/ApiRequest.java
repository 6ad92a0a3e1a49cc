package com.melvero.mca.gvpclient.request2.api;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.io.IOException;

/**
 * A call of the GVP API: TimeUtils.gvpUrl + path, the params as query (GET) or form body (POST),
 * and the session's token, when there is a session, in the Authorization header ("Bearer <token>").
 */
public abstract class ApiRequest<R> extends GvpRequest<R> {

	protected final GvpSession session;
	protected final String path;

	public ApiRequest(GvpSession session, String path) {
		super(session.config);
		this.session = session;
		this.path = path;
	}

	/** A call made before there is a session: no token is sent. */
	public ApiRequest(TimeUtils config, String path) {
		super(config);
		this.session = null;
		this.path = path;
	}

	@Override
	public GvpResponse<R> performRequest() throws IOException {
		if (session != null && session.accessToken != null && session.accessToken.token != null) {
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
		if (session != null && session.accessToken != null) {
			key.append(session.accessToken.token).append('&');
		}
	}
}
