/*
 * Handles the answer to a recording cancellation for LiveDetailFragment. In both cases the shadow
 * is removed first. On success the status becomes REC, so the programme can be recorded again. On
 * failure it returns to CANCEL, and the error is passed to handleError.
 */
package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.detail.enums.RecStatus;
import com.melvero.mca.gvpclient.cache.SimpleCompletionCallback;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * The answer to a cancellation: cancelled (it can be recorded again) or not.
 */
final class CancelRecordingListener implements SimpleCompletionCallback {

	final LiveDetailFragment fragment;

	CancelRecordingListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.hideShadow();
		fragment.updatePvrStatus(RecStatus.REC);
	}

	@Override
	public void onError(GvpException exception) {
		fragment.hideShadow();
		fragment.updatePvrStatus(RecStatus.CANCEL);
		fragment.handleError(exception);
	}
}
