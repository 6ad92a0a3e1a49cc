package com.melvero.mca.gvpclient.request2;

import com.octo.android.robospice.request.SpiceRequest;

import okhttp3.OkHttpClient;

/**
 * A robospice request run over okhttp; the client is given by GVPSpiceService before it runs.
 */
public abstract class GvpSpiceRequest extends SpiceRequest {

	protected OkHttpClient okHttpClient;

	public GvpSpiceRequest(Class resultType) {
		super(resultType);
	}

	public void setOkHttpClient(OkHttpClient okHttpClient) {
		this.okHttpClient = okHttpClient;
	}
}
