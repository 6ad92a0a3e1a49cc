/*
 * Sends an analytics event each time the first visible subscription card changes, with that card's
 * index under the "POSITION" key. The EndlessScrollListener base decides when
 * onFirstVisibleChanged is called.
 */
package com.melvero.mca.go.live.detail;

import android.support.v4.app.Fragment;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.common.list.EndlessScrollListener;
import com.melvero.mca.go.live.actions.UpsellingAdapter;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;

import java.util.Collections;

/**
 * Reports the swipes through the subscription cards.
 */
final class UpsellingScrollListener extends EndlessScrollListener {

	final Fragment fragment;
	final UpsellingAdapter adapter;

	UpsellingScrollListener(Fragment fragment, UpsellingAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onFirstVisibleChanged(int index, int direction, int visibleItemCount) {
		// Only the index is reported; direction and visibleItemCount are not used.
		Analytics.trackEvent(fragment.getActivity(), AnalyticsEventType.BROWSE_DETAIL_RECOMMENDATION_SWIPE,
				Collections.singletonMap("POSITION", index));
	}
}
