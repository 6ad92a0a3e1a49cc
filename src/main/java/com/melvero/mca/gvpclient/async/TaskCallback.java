package com.melvero.mca.gvpclient.async;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Told on the main thread of a BackgroundTask's result or failure.
 */
public interface TaskCallback {
	void onTaskComplete(Object result);

	void onTaskError(GvpException e);
}
