package com.melvero.mca.go.live.detail;

import android.view.View;

import com.melvero.mca.go.actions.listeners.UpdateButtonListener;

/**
 * Hides the buttons row when there is no action to offer.
 */
final class ButtonsModelListener implements UpdateButtonListener {

	final LiveDetailFragment fragment;

	ButtonsModelListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonCountChanged(int count) {
		fragment.buttonsRecyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
