package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Result of GvpClient.refreshSession: the session was opened again since the last refresh
 * (with the time it was opened, epoch seconds), it is unchanged, or it could not be had.
 */
public interface GVPSessionResultListener {
	void onSessionUpdated(long timestamp);

	void onSessionReady();

	void onSessionError(GvpException e);
}
