package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.amazon.AmazonDelegate;
import com.melvero.mca.go.catchup.listeners.ExternalCatchupUrlListener;

/**
 * The Amazon address of the title: starts the Amazon flow with it (null when it could not be had).
 */
final class AmazonUrlCallback implements ExternalCatchupUrlListener {

	final VodDetailFragment fragment;

	AmazonUrlCallback(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onExternalCatchupUrlSuccess(String externalUrl) {
		AmazonDelegate.INSTANCE.showAmazonFlow(fragment.getActivity(), externalUrl, false);
	}

	@Override
	public void onExternalCatchupUrlError() {
		AmazonDelegate.INSTANCE.showAmazonFlow(fragment.getActivity(), null, false);
	}
}
