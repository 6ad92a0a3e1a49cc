/*
 * Repeats a recording update after the schedule was refetched. A found schedule's last-modified
 * time is first copied onto the parent's schedule. Either way the update reruns with false as its
 * last argument.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

final class ScheduleUpdateRetryListener implements ScheduleItemListener {
    final ScheduleUpdateCallback parent;

    ScheduleUpdateRetryListener(ScheduleUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSchedule(PVRRecordingSchedule result) {
        // Mutates the schedule object the parent callback holds, so the retry sends the refreshed
        // time.
        parent.schedule.lastModifed = result.lastModifed;
        retryUpdate(parent.session, parent.schedule);
    }

    @Override
    public final void onComplete() {
        retryUpdate(parent.session, parent.schedule);
    }

    private void retryUpdate(GvpSession session, PVRRecordingSchedule schedule) {
        parent.manager.executeUpdateRecording(session, schedule, parent.protect, parent.callback, false);
    }
}
