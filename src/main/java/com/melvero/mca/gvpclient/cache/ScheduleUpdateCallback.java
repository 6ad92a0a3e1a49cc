/*
 * Handles the reply to a recording update. A success checks the affected cached schedules for
 * conflicts, refreshes the schedules and signals completion. Certain failure codes end the same
 * way, minus the conflict check. Code 236 may trigger a refetch and retry, and other codes become
 * an error on the optional callback.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;
import java.util.List;

final class ScheduleUpdateCallback extends GvpRequestListener<PVRRecordingSchedule> {
    final PvrRecordingManager manager;
    final SimpleCompletionCallback callback;
    final long recordingScheduleId;
    final boolean retryOnNotFound;
    final GvpSession session;
    final String scheduleId;
    final PVRRecordingSchedule schedule;
    final boolean protect;
    /**
     * A lookupMode of 0 selects the cached schedule by event; any other value selects the
     * schedules by scheduleId.
     */
    final long lookupMode, programId;
    final String channelId;
    final long startTime;

    ScheduleUpdateCallback(PvrRecordingManager man, SimpleCompletionCallback cb, long id, boolean retry, GvpSession session,
                           String sch, PVRRecordingSchedule schedule, boolean prot, long mode, long program, String channel, long time) {
        manager = man;
        callback = cb;
        recordingScheduleId = id;
        retryOnNotFound = retry;
        this.session = session;
        scheduleId = sch;
        this.schedule = schedule;
        protect = prot;
        lookupMode = mode;
        programId = program;
        channelId = channel;
        startTime = time;
    }

    @Override
    public final void onGvpFailure(GvpException e) {
        switch (e.getCode()) {
            case 224:
            case 226:
            case 223:
            case 239:
            case 227:
                // These codes end as a completion, not an error, after the schedules are refreshed.
                manager.refreshSchedules(null);
                if (callback != null) {
                    callback.onComplete();
                }
                break;
            case 236:
                if (retryOnNotFound) {
                    // ScheduleUpdateRetryListener retries through executeUpdateRecording with
                    // false as the last argument, while ScheduleSessionListener starts with true.
                    manager.refetchSchedule(session, recordingScheduleId, new ScheduleUpdateRetryListener(this));
                } else if (callback != null) {
                    callback.onError(e);
                }
                break;
            default:
                if (callback != null) {
                    callback.onError(e);
                }
        }
    }

    @Override
    public final void onGvpSuccess(PVRRecordingSchedule result) {
        List<PVRRecordingSchedule> s;
        if (lookupMode == 0) {
            // Search by event
            PVRRecordingSchedule alias = manager.database.getScheduleByEvent(recordingScheduleId, programId, Long.valueOf(channelId), startTime);
            s = new ArrayList<>();
            s.add(alias);
        } else {
            s = manager.database.getSchedulesById(scheduleId);
        }
        // Conflicts are checked on the cached copies before the refresh, and completion is
        // signalled last.
        manager.hasConflicts(s);
        manager.refreshSchedules(null);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
