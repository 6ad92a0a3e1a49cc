/*
 * Appends the recordings from every onRecordings call to one list kept in items and notifies no
 * one; the state argument and errors are ignored.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;

final class AccumulatingRecordingsCollector implements RecordingsListCallback {

    final PvrRecordingManager owner;

    final EmptyCallback unusedListener;

    final ArrayList<PVRRecordingSchedule> items;

    AccumulatingRecordingsCollector(PvrRecordingManager pvrRecordingManager) {
        this.owner = pvrRecordingManager;

        this.unusedListener = null;

        this.items = new ArrayList();
    }

    @Override public final void onRecordings(GVPPaginatedList<PVRRecordingSchedule> recordings,
                                             PVRRecordingStateType state) {
        // Items are appended in arrival order, and duplicates across calls are kept because
        // nothing checks for them.
        this.items.addAll(recordings.list);
    }


    @Override public final void onError(GvpException exception) {
    }
}
