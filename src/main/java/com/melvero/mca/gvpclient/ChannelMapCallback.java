/*
 * Handles the channel-map reply. A usable map stores its id on the owner and reports the session
 * to the owner's session listener. Every other outcome reaches that listener's onError.
 */
package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.model.ChannelUserMap;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.lang.ref.WeakReference;

final class ChannelMapCallback extends GvpRequestListener<ChannelUserMap> {
	final GvpSession owner;
	/**
	 * Held weakly, so if the session has been collected, a successful reply is reported as an
	 * error instead.
	 */
	private final WeakReference<GvpSession> sessionRef;
	
	ChannelMapCallback(GvpSession owner, GvpSession session) {
		super();
		this.owner = owner;
		sessionRef = new WeakReference<GvpSession>(session);
	}
	
	@Override
	public final void onGvpSuccess(ChannelUserMap map) {
		GvpSession s = sessionRef.get();
		if (s != null && map != null) {
			owner.userChannelMapId = map.id;
			owner.sessionListener.onSession(s);
		} else {
			onGvpFailure(new GvpException("Error obtaining channel map"));
		}
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		owner.sessionListener.onError(e);
	}
}
