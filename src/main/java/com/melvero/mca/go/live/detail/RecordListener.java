/*
 * Handles the answer to a recording request for LiveDetailFragment. The shadow is removed in both
 * cases. When schedules come back the status becomes CANCEL, and the returned list itself is not
 * read. On error the status goes back to REC and the exception is passed to handleError.
 */
package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.detail.enums.RecStatus;
import com.melvero.mca.gvpclient.cache.RecordingSchedulesCallback;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * The answer to a recording request: recorded (it can be cancelled now) or not.
 */
final class RecordListener implements RecordingSchedulesCallback {

	final LiveDetailFragment fragment;

	RecordListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSchedules(List<PVRRecordingSchedule> schedules) {
		fragment.hideShadow();
		fragment.updatePvrStatus(RecStatus.CANCEL);
	}

	@Override
	public void onError(GvpException exception) {
		fragment.hideShadow();
		fragment.updatePvrStatus(RecStatus.REC);
		fragment.handleError(exception);
	}
}
