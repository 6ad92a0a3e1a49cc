/*
 * Handles the user returned by the session config. It stores the user globally, installs the
 * listener on the owning session and starts the key-value load, which reports to that listener. A
 * failed request goes straight to the listener.
 */
package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.lang.ref.WeakReference;

/**
 * Result of the session config: keeps the user, then loads the key values, which report to the
 * listener.
 */
final class RefreshConfigCallback extends GvpRequestListener<User> {
	final GvpSession owner;
	private final WeakReference<GvpSession> sessionRef;
	private final GVPSessionListener listener;

	RefreshConfigCallback(GvpSession owner, GvpSession ref, GVPSessionListener listener) {
		super();
		this.owner = owner;
		sessionRef = new WeakReference<GvpSession>(ref);
		this.listener = listener;
	}

	@Override
	public final void onGvpSuccess(User user) {
		// If the weakly held session has been collected, nothing is stored or fetched, and the
		// listener is not called on this path.
		if (sessionRef.get() != null) {
			GvpClient.setUser(user);
			// The listener is placed on the owner before fetchKeyValues runs, so the key-value
			// load has it to report to.
			owner.sessionListener = listener;
			owner.fetchKeyValues();
		}
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		if (listener != null) {
			listener.onError(e);
		}
	}
}
