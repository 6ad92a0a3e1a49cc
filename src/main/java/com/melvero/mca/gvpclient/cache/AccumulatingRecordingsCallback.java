/*
 * Collects the recordings from every onRecordings call into one growing list. Once the owning
 * manager reports it is no longer active, it hands that whole list to the schedules listener.
 * Errors pass straight through to the same listener.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;

final class AccumulatingRecordingsCallback implements RecordingsListCallback {

    final PvrRecordingManager owner;

    final SchedulesListener callback;

    final ArrayList<PVRRecordingSchedule> items;

    AccumulatingRecordingsCallback(PvrRecordingManager owner, SchedulesListener callback) {
        this.owner = owner;
        this.callback = callback;

        // The list is kept across calls, so results from several calls add up rather than replace
        // each other.
        this.items = new ArrayList();
    }

    @Override public final void onRecordings(GVPPaginatedList<PVRRecordingSchedule> recordings,
                                             PVRRecordingStateType state) {
        this.items.addAll(recordings.list);

        // While the owner reports active, results are only stored. The first call that finds it
        // inactive delivers everything gathered so far, and any later call delivers the list again
        // with its new items added.
        if (!this.owner.isActive()) {
            SchedulesListener listener = this.callback;
            if (listener != null) {
                listener.onSchedules(this.items);
            }
        }

    }

    @Override public final void onError(GvpException exception) {
        SchedulesListener listener = this.callback;
        if (listener != null) {
            listener.onError(exception);
        }

    }
}
