/*
 * Handles the reply to a fetch of recording schedules and checks conflicts before passing results
 * on. On success, both the cached schedule found by event and the returned list are checked. Some
 * error codes count as success with only the original schedule. Code 236 can trigger a refetch and
 * retry, and other errors go to the caller.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;
import java.util.List;

final class ScheduleFetchCallback extends GvpRequestListener<List<PVRRecordingSchedule>> {
    final PvrRecordingManager manager;
    final PVRRecordingSchedule schedule;
    final GvpRequestListener callback;
    final boolean retryOnNotFound;
    final GvpSession session;
    final long since, recordingScheduleId;

    ScheduleFetchCallback(PvrRecordingManager manager, PVRRecordingSchedule schedule, GvpRequestListener callback, boolean ret, GvpSession ses, long sinc, long usr) {
        this.manager = manager;
        this.schedule = schedule;
        this.callback = callback;
        retryOnNotFound = ret;
        session = ses;
        since = sinc;
        recordingScheduleId = usr;
    }

    @Override
    public final void onGvpSuccess(List<PVRRecordingSchedule> result) {
        // Looks the schedule up in the manager's database by the given id plus the original
        // schedule's program, channel and start time.
        PVRRecordingSchedule alias = manager.database.getScheduleByEvent(recordingScheduleId, schedule.programId, schedule.channelId, schedule.startTime);
        List<PVRRecordingSchedule> s = new ArrayList<>();
        s.add(alias);
        manager.hasConflicts(s);
        manager.hasConflicts(result);
        if (callback != null) {
            callback.onGvpSuccess(result);
        }
    }

    @Override
    public final void onGvpFailure(GvpException e) {
        switch (e.getCode()) {
            // For these codes the fetch is reported as a success carrying only the schedule the
            // caller supplied, after that schedule's conflicts are checked.
            case 224:
            case 226:
            case 223:
            case 239:
            case 227:
                List<PVRRecordingSchedule> s = new ArrayList<>();
                s.add(schedule);
                manager.hasConflicts(s);
                if (callback != null) {
                    callback.onGvpSuccess(s);
                }
                break;
            case 236:
                // Refetches the schedule by id. ScheduleRetryListener then repeats the fetch with
                // its flag argument set to false.
                if (retryOnNotFound) {
                    manager.refetchSchedule(session, schedule.id, new ScheduleRetryListener(this));
                } else if (callback != null) {
                    callback.onGvpFailure(e);
                }
                break;
            default:
                if (callback != null) {
                    callback.onGvpFailure(e);
                }
        }
    }
}
