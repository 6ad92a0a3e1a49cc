/*
 * Base class for UniAPI calls. Each subclass sets servicePath and requestKey or methodName, and
 * puts its query values in mQueryStringParams. When the request runs, the URL is the configured
 * endpoint plus the service path plus the operation, and the session's bearer token is added. The
 * request key is built from the same operation and token.
 */
package com.melvero.mca.gvpclient.request.uniapi;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A call of a UniAPI service: endpoint + servicePath + operation (methodName, else requestKey),
 * with mQueryStringParams as query and the session's token in the Authorization header.
 */
public abstract class UniapiRequest<T> extends GvpRequest<T> {

	protected final GvpSession session;
	/**
	 * Read once when the instance is created, from GvpClient's configuration at that moment.
	 */
	protected String endpoint = getEndpoint();
	protected String servicePath = "";
	protected String methodName;
	/**
	 * This is the same map object as the inherited params, so values put under either name end up
	 * in getQueryString.
	 */
	protected final Map<String, String> mQueryStringParams = params;

	public UniapiRequest(GvpSession session) {
		super(session.config);
		this.session = session;
	}

	/**
	 * Base URL of the UniAPI services, from the client's configuration.
	 */
	public static String getEndpoint() {
		return GvpClient.getConfiguration().uniapiUrl;
	}

	public abstract Type getType();

	@Override
	public Type getResponseType() {
		return getType();
	}

	@Override
	public GvpResponse<T> performRequest() throws IOException {
		// No header is added if there is no token, and the request still goes through
		// super.performRequest.
		if (session.accessToken != null && session.accessToken.token != null) {
			addHeader("Authorization", "Bearer " + session.accessToken.token);
		}
		return super.performRequest();
	}

	@Override
	protected String getBaseUrl() {
		// methodName wins over requestKey; for example, "UserService.svc/" with methodName
		// "SetPin" gives endpoint + "UserService.svc/SetPin".
		return endpoint + servicePath + (methodName != null ? methodName : requestKey);
	}

	@Override
	public String getQueryString() {
		return ErrorLogger.toQueryString(params);
	}

	@Override
	protected void appendKeyParts(StringBuilder key) {
		// The same operation choice as getBaseUrl, so two requests that differ only in operation
		// get different keys.
		key.append(servicePath).append(methodName != null ? methodName : requestKey).append('&');
		if (session.accessToken != null) {
			key.append(session.accessToken.token).append('&');
		}
	}
}
