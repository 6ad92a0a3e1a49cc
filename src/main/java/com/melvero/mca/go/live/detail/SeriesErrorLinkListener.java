package com.melvero.mca.go.live.detail;

import android.view.View;

/**
 * The link under a series whose seasons or episodes did not load: loads the series again.
 */
final class SeriesErrorLinkListener implements View.OnClickListener {

	final VodDetailFragment fragment;

	SeriesErrorLinkListener(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.seriesErrorView.setVisibility(View.GONE);
		fragment.loadContent(fragment.detailId);
	}
}
