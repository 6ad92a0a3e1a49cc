/*
 * Starts a recording update once a session is available, or reports the session error to the
 * completion callback when there is one.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ScheduleSessionListener implements GVPSessionListener {
    final PvrRecordingManager manager;
    final PVRRecordingSchedule schedule;
    final boolean protect;
    /**
     * A completion callback rather than a request listener, so errors go through onError instead
     * of onGvpFailure.
     */
    final SimpleCompletionCallback callback;

    ScheduleSessionListener(PvrRecordingManager manager, PVRRecordingSchedule schedule, boolean prot, SimpleCompletionCallback callback) {
        this.manager = manager;
        this.schedule = schedule;
        protect = prot;
        this.callback = callback;
    }

    @Override
    public final void onSession(GvpSession session) {
        // Passes true as the last argument, whereas ScheduleUpdateRetryListener passes false on
        // its retry.
        manager.executeUpdateRecording(session, schedule, protect, callback, true);
    }

    @Override
    public final void onError(GvpException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
