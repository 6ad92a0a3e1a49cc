/*
 * Waits for a session, then requests the VOD detail for itemId and passes itself to
 * VodDetailCallback, whose failure path reads itemId and itemType from it. A session error posts a
 * VodErrorEvent and requests nothing.
 */
package com.melvero.mca.go.notifications;

import com.melvero.mca.go.eventbus.events.VodErrorEvent;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.content.vod.VodDetailRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementation of {@link GVPSessionListener} aimed to request a VoDDetail basing on productId and productType
 *
 */
final class VodFetchCallback implements GVPSessionListener {

	final long	itemId;
	/**
	 * Holds the raw product type number, which is converted to ProductType only on failure.
	 */
	final int	itemType;

	VodFetchCallback(long itemId, int itemType) {
		this.itemId = itemId;
		this.itemType = itemType;
	}

	@Override
	public final void onSession(GvpSession session) {
		GvpClient.execute(new VodDetailRequest(session, itemId), new VodDetailCallback(this));

	}

	@Override
	public final void onError(GvpException e) {
		EventBus.getDefault().post(new VodErrorEvent());
	}
}
