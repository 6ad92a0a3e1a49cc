package com.melvero.mca.go.live.detail;

import android.view.View;

import com.melvero.mca.go.actions.listeners.UpdateButtonListener;

/**
 * Shows the buttons list only while it holds buttons: the episode's buttons of a series.
 */
final class SeriesButtonsListener implements UpdateButtonListener {

	final VodDetailFragment fragment;

	SeriesButtonsListener(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonCountChanged(int count) {
		fragment.buttonsRecyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
