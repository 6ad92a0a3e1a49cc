package com.melvero.mca.gvpclient.request2;

import com.google.api.client.util.Key;

/**
 * The JSON envelope of every reply: {"status": 0, "message": "OK", "data": ...}. A status other
 * than 0 is an error with the message.
 */
public class GvpResponse<R> {
	@Key("status")
	public int statusCode;
	@Key("message")
	public String statusMessage;
	@Key("data")
	public R mContent;

	@Override
	public String toString() {
		return "GvpResponse{statusCode=" + statusCode + ", statusMessage='" + statusMessage + "', content=" + mContent + '}';
	}
}
