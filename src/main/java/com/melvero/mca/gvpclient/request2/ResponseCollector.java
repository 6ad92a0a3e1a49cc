package com.melvero.mca.gvpclient.request2;

import io.reactivex.functions.Consumer;

/**
 * Copies the joined reply into the one returned to the caller.
 */
final class ResponseCollector implements Consumer<GvpResponse> {
	private final GvpResponse acc;

	ResponseCollector(GvpResponse acc) {
		this.acc = acc;
	}

	@Override
	public void accept(GvpResponse response) {
		acc.statusCode = response.statusCode;
		acc.statusMessage = response.statusMessage;
		acc.mContent = response.mContent;
	}
}
