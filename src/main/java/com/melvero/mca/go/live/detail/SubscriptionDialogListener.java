package com.melvero.mca.go.live.detail;

import android.content.DialogInterface;

import java.util.List;

/**
 * The not-subscribed notice closed: the page shows the channel as one to subscribe to.
 */
final class SubscriptionDialogListener implements DialogInterface.OnDismissListener {

	final LiveDetailFragment fragment;
	final List<Long> subscriptionIds;

	SubscriptionDialogListener(LiveDetailFragment fragment, List<Long> subscriptionIds) {
		this.fragment = fragment;
		this.subscriptionIds = subscriptionIds;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (fragment.getActivity() != null) fragment.applyViewState(ViewState.UPSELLING_WITHOUT_INFO);
	}
}
