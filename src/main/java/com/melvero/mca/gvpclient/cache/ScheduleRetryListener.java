/*
 * Resumes a schedule fetch after the refetch that follows code 236. A found schedule restarts it
 * from that schedule's last-modified time, otherwise it restarts from the original since value.
 * Both paths pass false as the flag.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

final class ScheduleRetryListener implements ScheduleItemListener {
    final ScheduleFetchCallback parent;

    ScheduleRetryListener(ScheduleFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSchedule(PVRRecordingSchedule result) {
        parent.manager.fetchRecordingSchedulesSince(parent.session, parent.schedule, result.lastModifed, false, parent.callback);
    }

    @Override
    public final void onComplete() {
        parent.manager.fetchRecordingSchedulesSince(parent.session, parent.schedule, parent.since, false, parent.callback);
    }
}
