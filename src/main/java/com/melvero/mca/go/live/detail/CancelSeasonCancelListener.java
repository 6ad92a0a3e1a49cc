/*
 * When the season-cancel dialog is dismissed without a button, removes the shadow and puts the
 * status back to CANCEL. This is the same result as answering no with
 * CancelSeasonNegativeListener.
 */
package com.melvero.mca.go.live.detail;

import android.content.DialogInterface;

import com.melvero.mca.go.detail.enums.RecStatus;

/**
 * The season-cancel question closed unanswered: the recording stays.
 */
final class CancelSeasonCancelListener implements DialogInterface.OnCancelListener {

	final LiveDetailFragment fragment;

	CancelSeasonCancelListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.hideShadow();
		fragment.updatePvrStatus(RecStatus.CANCEL);
	}
}
