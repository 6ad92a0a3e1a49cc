package com.melvero.mca.gvpclient.request2.itaas;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.PidRequestRunner;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * An ITAAS query: TimeUtils.itaasUrl + path with the parameters. With pids they are sent as a
 * POST form (the pids comma-joined under pidsParamName), split into requests of
 * GVPConstants.pidsPerRequest pids whose replies are joined; without pids as a GET query.
 */
public abstract class PidListRequest<T> extends GvpRequest<T> {

	protected String path = "";
	protected String url;
	protected Map<String, String> parameters = params;
	protected List<String> pids;
	protected String pidsParamName;

	public PidListRequest() {
		super();
	}

	public PidListRequest(TimeUtils timeUtils, List<String> pids, String pidsParamName) {
		super(timeUtils);
		this.pidsParamName = pidsParamName;
		setPids(pids);
	}

	/**
	 * The pids this request asks for (a chunk of them in the split requests).
	 */
	public void setPids(List<String> pids) {
		this.pids = pids;
		if (pids != null) {
			params.put(pidsParamName, ErrorLogger.join(pids));
			httpMethod = "POST";
		}
	}

	public String buildUrl() {
		return getBaseUrl() + "?" + getQueryString();
	}

	public abstract Type responseType();

	/**
	 * Compacts each page of the reply for offline use; nothing by default.
	 */
	public void processOffline(Object response) {
	}

	@Override
	public Type getResponseType() {
		return responseType();
	}

	@Override
	public void onPageSuccess(T result) throws IOException {
		processOffline(result);
	}

	@Override
	public Object loadDataFromNetwork() throws IOException {
		if (pids != null && pids.size() > GVPConstants.pidsPerRequest) {
			return PidRequestRunner.executePids(pids, this);
		}
		return super.loadDataFromNetwork();
	}

	@Override
	protected String getBaseUrl() {
		return config.itaasUrl + path;
	}

	@Override
	public String getQueryString() {
		return ErrorLogger.toQueryString(params);
	}

	@Override
	protected void appendKeyParts(StringBuilder key) {
		key.append(path).append('&');
	}
}
