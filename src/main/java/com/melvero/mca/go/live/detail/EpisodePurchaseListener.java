package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.common.activities.listeners.ActionResultListener;

/**
 * A rental of an episode ended: once bought, the page loads the user's rights again (waiting for the new ones).
 */
final class EpisodePurchaseListener implements ActionResultListener {

	final VodDetailFragment fragment;

	EpisodePurchaseListener(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onActionCompleted() {
		fragment.loadUserRights(true);
	}

	@Override
	public void onActionCancelled() {
	}
}
