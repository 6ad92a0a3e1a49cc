package com.melvero.mca.go.live.detail;

import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * The channel asked from the catalogue when the EPG database does not hold it (or its
 * subscriptions).
 */
final class ChannelRetrieveListener extends GvpRequestListener<LiveChannel> {

	final LiveDetailFragment fragment;

	ChannelRetrieveListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGvpSuccess(LiveChannel channel) {
		if (fragment.getActivity() == null) return;
		fragment.liveChannel = channel;
		fragment.sendTrackingEvent();
		fragment.updateView();
	}

	@Override
	public void onGvpFailure(GvpException e) {
		fragment.showErrorPage();
		fragment.handleError(e);
	}
}
