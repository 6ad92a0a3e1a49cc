package com.melvero.mca.go.live.detail;

import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;

import java.util.List;

/**
 * The user's rights and subscriptions are known: keeps them and loads the title; without them the
 * page shows its error.
 */
final class UserRightsCallback implements UserRightsListener {

	final VodDetailFragment fragment;

	UserRightsCallback(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserRights(List<UserRight> rights, List<Subscription> subscriptions) {
		fragment.userRights = rights;
		fragment.subscriptions = subscriptions;
		fragment.loadContent(fragment.detailId);
	}

	@Override
	public void onUserRightsError() {
		fragment.onError();
	}
}
