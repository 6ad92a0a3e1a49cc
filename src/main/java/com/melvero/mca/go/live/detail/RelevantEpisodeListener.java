package com.melvero.mca.go.live.detail;

import android.view.View;

import com.melvero.mca.go.actions.listeners.UpdateButtonListener;

/**
 * Shows the buttons list only while it holds buttons: the buttons of the relevant season's episode.
 */
final class RelevantEpisodeListener implements UpdateButtonListener {

	final VodDetailFragment fragment;

	RelevantEpisodeListener(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonCountChanged(int count) {
		fragment.buttonsRecyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
