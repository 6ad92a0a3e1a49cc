package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.common.activities.listeners.ActionResultListener;

/**
 * A rental of the title ended: once bought, the page loads the user's rights again (waiting for the new ones).
 */
class PurchaseListener implements ActionResultListener {

	final VodDetailFragment fragment;

	PurchaseListener(VodDetailFragment fragment) {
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
