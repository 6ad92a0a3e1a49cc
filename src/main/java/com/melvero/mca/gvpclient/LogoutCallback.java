/*
 * Handles the server's answer to a logout request. A true result removes the saved session, if it
 * still exists, and tells the listener onSession(null). A false or null result, or a failed
 * request, is reported to the listener's onError. Every listener call is skipped when the listener
 * is null.
 */
package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.lang.ref.WeakReference;

/**
 * Result of a logout: on true the saved session is removed and the listener gets onSession(null).
 */
final class LogoutCallback extends GvpRequestListener<Boolean> {
	final GvpSession owner;
	/**
	 * A weak reference, so a pending logout does not keep the session alive. If the session has
	 * been collected, nothing is removed.
	 */
	private final WeakReference<GvpSession> sessionRef;
	private final GVPSessionListener listener;

	LogoutCallback(GvpSession owner, GvpSession ref, GVPSessionListener listener) {
		super();
		this.owner = owner;
		sessionRef = new WeakReference<GvpSession>(ref);
		this.listener = listener;
	}

	@Override
	public final void onGvpSuccess(Boolean result) {
		if (result != null && result) {
			if (sessionRef.get() != null) {
				sessionRef.get().removeSession();
			}
			if (listener != null) {
				listener.onSession(null);
			}
		} else if (listener != null) {
			// A false or null result is not a request failure. The message held in lastMessage
			// becomes the error.
			listener.onError(new GvpException(lastMessage));
		}
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		if (listener != null) {
			listener.onError(e);
		}
	}
}
