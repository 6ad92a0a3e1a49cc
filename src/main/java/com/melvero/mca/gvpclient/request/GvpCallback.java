package com.melvero.mca.gvpclient.request;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Result of a request run by RequestExecutor, on the main thread.
 */
public interface GvpCallback<T> {
	void onSuccess(T result);

	void onError(GvpException e);
}
