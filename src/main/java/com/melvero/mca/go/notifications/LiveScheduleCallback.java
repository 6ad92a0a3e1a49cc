/*
 * Receives a LiveSchedule fetched by the repository and passes it to
 * NotificationIntentHandler.openLiveDetail with the flag given at construction. A failed fetch is
 * dropped, so nothing opens.
 */
package com.melvero.mca.go.notifications;

import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.request2.ResponseCallback;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Implementation of {@link ResponseCallback} to process and open requested LiveSchedule
 *
 */
final class LiveScheduleCallback extends ResponseCallback {

	/**
	 * Passed on as the openHome argument, which, when true, also schedules a reminder for the
	 * loaded schedule.
	 */
	final boolean	openHome;

	LiveScheduleCallback(boolean openHome) {
		this.openHome = openHome;
	}

	@Override
	public final void onItemLoaded(Object lSchedule) {
		LiveSchedule liveSchedule = (LiveSchedule) lSchedule;
		if (liveSchedule != null) {
			NotificationIntentHandler.openLiveDetail(liveSchedule, openHome);
		}
	}

	@Override
	public final void onGvpFailure(GvpException exception) {
		// do nothing
	}
}
