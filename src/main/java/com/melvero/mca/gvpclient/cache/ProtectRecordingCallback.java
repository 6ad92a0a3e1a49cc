/*
 * Follows a successful protect request by refreshing the recording manager's data, then forwards
 * the result. Scheduled or running recordings get a schedule refresh. Any other state requests a
 * session and collects finished recordings through a FinishedRecordingsListener. Both outcomes go
 * to the optional caller callback.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.ProtectRecording;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ProtectRecordingCallback extends GvpRequestListener<ProtectRecording> {
    final PvrRecordingManager manager;
    final GvpRequestListener callback;
    final PVRRecordingSchedule schedule;

    ProtectRecordingCallback(PvrRecordingManager manager, GvpRequestListener callback, PVRRecordingSchedule schedule) {
        super();
        this.manager = manager;
        this.callback = callback;
        this.schedule = schedule;
    }

    @Override
    public final void onGvpSuccess(ProtectRecording result) {
        // The branch uses the schedule's state as it was when this callback was built, not
        // anything in the protect result.
        if ((schedule.getPVRStateType() == PVRRecordingStateType.SCHEDULED) ||
                (schedule.getPVRStateType() == PVRRecordingStateType.RUNNING)) {
            manager.refreshSchedules(null);
        } else {
            AccumulatingRecordingsCollector listener = new AccumulatingRecordingsCollector(manager);
            GvpClient.requestSession(manager.context, new FinishedRecordingsListener(manager, listener));
        }
        // The caller is notified after the follow-up refresh or session request has been started.
        if (callback != null) {
            callback.onGvpSuccess(result);
        }
    }

    @Override
    public final void onGvpFailure(GvpException e) {
        if (callback != null) {
            callback.onGvpFailure(e);
        }
    }
}
