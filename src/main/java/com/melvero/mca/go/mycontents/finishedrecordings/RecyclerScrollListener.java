package com.melvero.mca.go.mycontents.finishedrecordings;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the page's content again once the list is scrolled to its end while a load is pending.
 */
final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

	final BaseMyTVListFragment fragment;

	RecyclerScrollListener(BaseMyTVListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (fragment.pendingLoad && !recyclerView.canScrollVertically(1)) {
			fragment.pendingLoad = false;
			fragment.loadContent();
		}
	}
}
