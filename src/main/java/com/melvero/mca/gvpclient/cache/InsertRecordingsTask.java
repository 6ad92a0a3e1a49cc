/*
 * Runs on a background thread to replace the locally stored recordings for one state with a
 * freshly fetched list: it deletes what is stored for that state, then inserts the new items.
 * RecordingsRequestCallback pairs it with RecordingsNotifyCallback, which runs once this task is
 * done.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.async.BackgroundTask;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;

final class InsertRecordingsTask extends BackgroundTask {

    final com.melvero.mca.gvpclient.cache.RecordingsRequestCallback parent;

    final GVPPaginatedList<PVRRecordingSchedule> list;

    InsertRecordingsTask(com.melvero.mca.gvpclient.cache.RecordingsRequestCallback parent,
                         GVPPaginatedList<PVRRecordingSchedule> list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public final Object doInBackground() {
        return this.insert();
    }

    private Boolean insert() {
        // Deleting first means the store for this state ends up holding only the new list, not a
        // mix of old and new entries.
        parent.owner.deleteRecordings(parent.state);

        String message = "[executeGetAllRecordingsRequest.onGvpRequestSuccess] state[" + this.parent.state
                + "]start inserting items";

        // TEMPORARY_ON entries are removed only after a successful insert for the SCHEDULED or
        // RUNNING state, so a failed insert or any other state leaves them in place.
        if (PvrRecordingManager.insertRecordings(this.parent.owner, this.list.list))
            if (this.parent.state == PVRRecordingStateType.SCHEDULED
                    || this.parent.state == PVRRecordingStateType.RUNNING)
                parent.owner.deleteRecordings(PVRRecordingStateType.TEMPORARY_ON);  // Clean any temporary recordings
        String endMessage = "[executeGetAllRecordingsRequest.onGvpRequestSuccess] state[" + this.parent.state
                + "] end inserting items";

        return false;
    }
}
