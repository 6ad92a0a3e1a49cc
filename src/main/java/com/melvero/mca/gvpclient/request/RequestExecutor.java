package com.melvero.mca.gvpclient.request;

import io.reactivex.g_2;

/**
 * Handles the execution of request observables
 */
public class RequestExecutor {
	private static final String TAG = "a";

	/**
	 * The callback receives the result or error through a ResultSubscriber.
	 */
	public static <T> void execute(GvpRequest<T> request, final GvpCallback<T> callback){
		g_2.a(new RequestObservable<>(request))
			.b(io.reactivex.g.a_2.a())
			.a(io.reactivex.a.b.a_2.a())
			.a(new ResultSubscriber<>(callback));
	}

}
