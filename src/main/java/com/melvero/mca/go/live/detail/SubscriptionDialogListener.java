/*
 * Reacts to the closing of the not-subscribed notice by loading the subscriptions through
 * SubscriptionLoader. The loaded list is narrowed by SubscriptionUtils.filterSubscriptions, using
 * the channel's own subscriptions and the ids given at construction. The result is stored on the
 * fragment, and its size picks the upselling view state. Each callback first checks that the
 * fragment still has an activity, so a page that has closed in the meantime is left untouched.
 */
package com.melvero.mca.go.live.detail;

import android.content.DialogInterface;

import com.melvero.mca.go.content.checks.subscription.SubscriptionLoader;
import com.melvero.mca.go.content.checks.subscription.listeners.SubscriptionLoadListener;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.UserType;
import com.melvero.mca.gvpclient.utils.SubscriptionUtils;

import java.util.List;

/**
 * The not-subscribed notice closed: the page loads the subscriptions that offer the channel and
 * that the user (holding subscriptionIds) does not have, and shows the channel as one to subscribe to.
 */
final class SubscriptionDialogListener implements DialogInterface.OnDismissListener, SubscriptionLoadListener {

	final LiveDetailFragment fragment;
	final List<Long> subscriptionIds;

	SubscriptionDialogListener(LiveDetailFragment fragment, List<Long> subscriptionIds) {
		this.fragment = fragment;
		this.subscriptionIds = subscriptionIds;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (fragment.getActivity() != null) SubscriptionLoader.loadSubscriptions(fragment.getActivity(), this);
	}

	@Override
	public void onSubscriptionsLoaded(List<ItaasSubscription> subscriptions, UserType userType) {
		if (fragment.getActivity() == null) return;
		List<ItaasSubscription> offered = SubscriptionUtils.filterSubscriptions(fragment.liveChannel.subscriptions, subscriptionIds, subscriptions);
		fragment.subscriptions = offered;
		// An empty result still moves to upselling, only without cards; a failed load ends in the
		// same UPSELLING_WITHOUT_INFO state.
		fragment.applyViewState(offered.isEmpty() ? ViewState.UPSELLING_WITHOUT_INFO : ViewState.UPSELLING);
	}

	@Override
	public void onSubscriptionsLoadFailed() {
		if (fragment.getActivity() != null) fragment.applyViewState(ViewState.UPSELLING_WITHOUT_INFO);
	}
}
