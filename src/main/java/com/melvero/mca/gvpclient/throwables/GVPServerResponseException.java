package com.melvero.mca.gvpclient.throwables;

import java.io.IOException;

/**
 * HTTP status of 400 or more from the server.
 */
public class GVPServerResponseException extends IOException {

	public final int httpCode;

	public GVPServerResponseException(int httpCode) {
		super("HTTP " + httpCode);
		this.httpCode = httpCode;
	}
}
