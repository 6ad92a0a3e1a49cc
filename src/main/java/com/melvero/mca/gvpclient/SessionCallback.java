/*
 * Handles the reply to a device registration request. On failure, the exception is passed as is to
 * the listener. The listener may be null, and then results are dropped.
 */
package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.lang.ref.WeakReference;

final class SessionCallback extends GvpRequestListener<Boolean> {
	private final WeakReference<GvpSession> sessionRef;
	final GvpSession owner;
	/**
	 * Chooses how a success is read: when set, the Boolean result is ignored. The constructor sets
	 * it, so a success saves the still-reachable session and reports it to the listener.
	 */
	private boolean registering = false;
	private GVPSessionListener listener;
	
	SessionCallback(GvpSession owner, GvpSession ref, GVPSessionListener listener) {
		super();
		this.owner = owner;
		sessionRef = new WeakReference<GvpSession>(ref);
		registering = true;
		this.listener = listener;
	}
		
	@Override
	public final void onGvpSuccess(final Boolean result) {
		if (registering) {
			if (sessionRef.get() != null) {
				sessionRef.get().saveSession();
				if (listener != null) {
					listener.onSession(sessionRef.get());
				}
			}
		} else {
			if (result) {
				if (sessionRef.get() != null) {
					sessionRef.get().removeSession();
				}
				if (listener != null) {
					listener.onSession(null);
				}
			} else {
				GvpException e = new GvpException(lastMessage);
				if (listener != null) {
					listener.onError(e);
				}
			}
		}
		
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		if (listener != null) {
			listener.onError(e);
		}
	}
}
