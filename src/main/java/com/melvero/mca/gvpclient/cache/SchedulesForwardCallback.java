/*
 * Adapts a SchedulesListener to the RecordingSchedulesCallback held by its SchedulesRetryCallback
 * parent, forwarding schedules and errors unchanged.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

final class SchedulesForwardCallback implements SchedulesListener {

    final SchedulesRetryCallback parent;

    SchedulesForwardCallback(SchedulesRetryCallback parent) {
        this.parent = parent;
    }

    @Override public final void onSchedules(List<PVRRecordingSchedule> schedules) {
        // The callback is read from the parent on each call and skipped if it is null.
        RecordingSchedulesCallback listener = this.parent.callback;
        if (listener != null) {
            listener.onSchedules(schedules);
        }

    }

    @Override public final void onError(GvpException exception) {
        RecordingSchedulesCallback listener = this.parent.callback;
        if (listener != null) {
            listener.onError(exception);
        }

    }
}
