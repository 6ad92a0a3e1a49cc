/*
 * Waits for the user's rights once. When they arrive, the related-content adapter is redrawn; the
 * rights and subscriptions themselves are not read. On success and on error alike, the fragment's
 * removeRelatedContentListener is called afterwards.
 */
package com.melvero.mca.go.live.detail;

import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;

import java.util.List;

/**
 * Redraws the related contents once the user's rights are known, then stops listening.
 */
final class RelatedContentRightsListener implements UserRightsListener {

	final LiveDetailFragment fragment;

	RelatedContentRightsListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserRights(List<UserRight> rights, List<Subscription> subscriptions) {
		fragment.relatedAdapter.notifyDataSetChanged();
		fragment.removeRelatedContentListener();
	}

	@Override
	public void onUserRightsError() {
		fragment.removeRelatedContentListener();
	}
}
