package com.melvero.mca.go.common.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Equivalent for AbsListView.OnScrollListener for RecyclerViews.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Not read by any method in this class.
	 */
	private final String TAG = EndlessScrollListener.class.getSimpleName();

	/**
	 * Last state of the scroll.
	 */
	private int lastState;

	/**
	 * Last first visible position (for detect scroll direction).
	 */
	private int lastFirstVisiblePosition = 0;


	/**
	 * lastState starts at 0, which is SCROLL_STATE_IDLE. An IDLE event before any scroll is
	 * therefore ignored.
	 */
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		String stateMsg = "[onScrollStateChanged] lastState=" + lastState + " --> newState=" + newState;

		// Process when stops the scroll
		if (newState == RecyclerView.SCROLL_STATE_IDLE && lastState != RecyclerView.SCROLL_STATE_IDLE) {
			// The RecyclerView must use a LinearLayoutManager, or this cast throws
			// ClassCastException.
			LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
			int visibleItemCount = layoutManager.getChildCount();

			// Returns NO_POSITION (-1) when nothing is visible, which counts as a change from 0.
			int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


			// Call listeners only if there's a "real" change in the visible item
			if (firstVisibleItem != lastFirstVisiblePosition) {
				int direction = -1;
				// 1 means scrolled towards later items and 0 means towards earlier ones. For
				// example, moving from 4 to 9 gives 1.
				if (firstVisibleItem > lastFirstVisiblePosition)        direction = 1;
				else if (firstVisibleItem < lastFirstVisiblePosition)   direction = 0;
				
				onFirstVisibleChanged(firstVisibleItem, direction, visibleItemCount);
			}
			// Updated on every settle, so the next comparison uses the latest resting position.
			lastFirstVisiblePosition = firstVisibleItem;
		}
		// Tracked so that only a transition into IDLE triggers the check, not repeated IDLE
		// reports.
		lastState = newState;
	}

	/**
	 * Called at most once per scroll gesture, after scrolling stops and only if the first visible
	 * item moved.
	 */
	public abstract void onFirstVisibleChanged(int index, int direction, int visibleItemCount);
}
