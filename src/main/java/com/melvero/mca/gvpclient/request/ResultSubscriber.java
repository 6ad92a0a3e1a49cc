/*
 * Bridges an RxJava Single to a GvpCallback, calling it on whatever thread the Single is observed
 * on.
 */
package com.melvero.mca.gvpclient.request;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import io.reactivex.observers.DisposableSingleObserver;

/*
 * Forwards the observable's result or error to the given callback.
 */
final class ResultSubscriber<T>  extends DisposableSingleObserver<T> {
	final GvpCallback<T> callback;

	ResultSubscriber(GvpCallback<T> callback){
		super();
		this.callback = callback;

	}
	@Override
	public final void onSuccess(T t) {
		if (callback != null) {
			callback.onSuccess(t);
		}
	}

	@Override
	public final void onError(Throwable e) {
		if (callback != null) {
			// Every error is wrapped as a GvpException carrying only its message, so the original
			// type and stack trace do not reach the callback.
			callback.onError(new GvpException(e.getMessage()));
		}
	}

}
