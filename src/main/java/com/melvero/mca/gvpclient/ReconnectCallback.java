package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.lang.ref.WeakReference;

/**
 * Result of a silent re-registration: the new token is saved and the session's own listener, if
 * any, is told.
 */
final class ReconnectCallback extends GvpRequestListener<Boolean> {
	final GvpSession owner;
	private final WeakReference<GvpSession> sessionRef;

	ReconnectCallback(GvpSession owner, GvpSession ref) {
		super();
		this.owner = owner;
		sessionRef = new WeakReference<GvpSession>(ref);
	}

	@Override
	public final void onGvpSuccess(Boolean result) {
		GvpSession session = sessionRef.get();
		if (session != null) {
			session.saveSession();
			if (owner.sessionListener != null) {
				owner.sessionListener.onSession(session);
			}
		}
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		if (owner.sessionListener != null) {
			owner.sessionListener.onError(e);
		}
	}
}
