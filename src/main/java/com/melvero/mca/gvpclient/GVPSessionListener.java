package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Told when a session is ready (null after a logout) or could not be had.
 */
public interface GVPSessionListener {
	void onSession(GvpSession session);

	void onError(GvpException e);
}
