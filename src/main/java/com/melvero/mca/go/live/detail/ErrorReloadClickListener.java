/*
 * Hides the live detail's error page before calling loadProgram, so the programme is fetched again
 * with the page shown in place of the error.
 */
package com.melvero.mca.go.live.detail;

import android.view.View;

/**
 * The error page's link: loads the programme again.
 */
final class ErrorReloadClickListener implements View.OnClickListener {

	final LiveDetailFragment fragment;

	ErrorReloadClickListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.errorPageView.setVisibility(View.GONE);
		fragment.loadProgram();
	}
}
