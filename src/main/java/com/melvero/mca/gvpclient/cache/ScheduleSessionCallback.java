/*
 * Defers a schedule fetch until a session is available. onSession hands the session, stored
 * schedule and callback to the manager's fetchRecordingSchedules. onError reports the session
 * failure to the callback if there is one, and the fetch is then never attempted.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ScheduleSessionCallback implements GVPSessionListener {
    final PvrRecordingManager manager;
    final GvpRequestListener callback;
    final PVRRecordingSchedule schedule;

    ScheduleSessionCallback(PvrRecordingManager manager, GvpRequestListener callback, PVRRecordingSchedule schedule) {
        this.manager = manager;
        this.callback = callback;
        this.schedule = schedule;
    }

    @Override
    public final void onError(GvpException e) {
        if (callback != null) {
            callback.onGvpFailure(e);
        }
    }

    @Override
    public final void onSession(GvpSession session) {
        manager.fetchRecordingSchedules(session, schedule, callback);
    }
}
