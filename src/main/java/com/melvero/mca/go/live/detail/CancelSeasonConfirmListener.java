package com.melvero.mca.go.live.detail;

import android.content.DialogInterface;

/**
 * The season-cancel question answered yes: the whole season's recording is cancelled.
 */
final class CancelSeasonConfirmListener implements DialogInterface.OnClickListener {

	final LiveDetailFragment fragment;

	CancelSeasonConfirmListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.cancelRecording(true);
	}
}
