/*
 * Turns one GvpRequest into the source of an RxJava Single. On subscription it hands the request
 * the shared okhttp client, runs the request on the subscribing thread and maps the reply envelope
 * to either the data or a GvpException.
 */
package com.melvero.mca.gvpclient.request;

import com.melvero.mca.gvpclient.GVPSpiceService;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Runs the request when subscribed and emits the reply's content, or its status as an error.
 */
final class RequestObservable<T> implements SingleOnSubscribe<T> {
	private final GvpRequest<T> request;

	RequestObservable(GvpRequest<T> request) {
		this.request = request;
	}

	@Override
	public void subscribe(SingleEmitter<T> emitter) throws Exception {
		// The client has to be set before performRequest, because the call is sent over it.
		request.setOkHttpClient(GVPSpiceService.getOkHttpClient());
		GvpResponse<T> response = request.performRequest();
		if (response == null) {
			emitter.onError(new GvpException("No response"));
		} else if (response.statusCode != 0) {
			emitter.onError(new GvpException(response.statusMessage, response.statusCode));
		} else if (response.mContent == null) {
			// An RxJava 2 Single cannot emit null, so a status-0 reply with no data is reported as
			// an error carrying code 0.
			emitter.onError(new GvpException("Empty response", response.statusCode));
		} else {
			emitter.onSuccess(response.mContent);
		}
	}
}
