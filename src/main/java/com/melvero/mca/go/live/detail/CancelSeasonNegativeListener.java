/*
 * On a "no" to the season-cancel question, removes the page's shadow and puts the status back to
 * CANCEL, so the cancel option stays offered. No request is sent.
 */
package com.melvero.mca.go.live.detail;

import android.content.DialogInterface;

import com.melvero.mca.go.detail.enums.RecStatus;

/**
 * The season-cancel question answered no: the recording stays.
 */
final class CancelSeasonNegativeListener implements DialogInterface.OnClickListener {

	final LiveDetailFragment fragment;

	CancelSeasonNegativeListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.hideShadow();
		fragment.updatePvrStatus(RecStatus.CANCEL);
	}
}
