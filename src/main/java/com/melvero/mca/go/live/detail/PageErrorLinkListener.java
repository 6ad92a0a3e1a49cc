package com.melvero.mca.go.live.detail;

import android.view.View;

/**
 * The error page's link: loads the page again, rights first.
 */
final class PageErrorLinkListener implements View.OnClickListener {

	final VodDetailFragment fragment;

	PageErrorLinkListener(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pageErrorView.setVisibility(View.GONE);
		fragment.loadUserRights(false);
	}
}
