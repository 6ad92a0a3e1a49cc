/*
 * Waits for a session before changing a recording's protection. Once a session arrives, the
 * manager's protectRecording runs with the stored schedule, protect flag and callback. A session
 * error goes straight to the callback's failure path, or is dropped when no callback was given.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ScheduleSaveListener implements GVPSessionListener {
    final PvrRecordingManager manager;
    final GvpRequestListener callback;
    final PVRRecordingSchedule schedule;
    final boolean protect;

    ScheduleSaveListener(PvrRecordingManager manager, GvpRequestListener callback, PVRRecordingSchedule schedule, boolean prot) {
        this.manager = manager;
        this.callback = callback;
        this.schedule = schedule;
        protect = prot;
    }

    @Override
    public final void onError(GvpException e) {
        if (callback != null) {
            callback.onGvpFailure(e);
        }
    }

    @Override
    public final void onSession(GvpSession session) {
        manager.protectRecording(session, schedule, protect, callback);
    }
}
