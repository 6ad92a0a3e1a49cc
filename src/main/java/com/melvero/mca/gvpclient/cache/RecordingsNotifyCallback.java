/*
 * Runs after InsertRecordingsTask has finished with the stored recordings for one state. It clears
 * the manager's flag for that state, has the manager notify its registered callbacks, and then
 * passes the fetched list to the request's own callback.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class RecordingsNotifyCallback implements TaskCallback {

    final RecordingsRequestCallback parent;

    final GVPPaginatedList<PVRRecordingSchedule> list;

    RecordingsNotifyCallback(RecordingsRequestCallback parent,
                             GVPPaginatedList<PVRRecordingSchedule> list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public final void onTaskComplete(Object result) {
        String message = "[executeGetAllRecordingsRequest.onGvpRequestSuccess] state[" + this.parent.state
                + "] start notifying...";

        // The flag is cleared before anyone is notified, so every callback sees the manager with
        // this state's flag already reset.
        this.parent.owner.clearStateFlag(this.parent.state);
        this.parent.owner.notifyCallbacks(this.parent.state);

        RecordingsListCallback listener = this.parent.callback;
        if (listener != null) {
            listener.onRecordings(this.list, this.parent.state);
        }

        String endMessage = "[executeGetAllRecordingsRequest.onGvpRequestSuccess] state[" + this.parent.state
                + "] end notifying callbacks";

    }

    @Override
    public final void onTaskError(GvpException exception) {
        // If the insert task fails, the flag is still cleared, but the manager's callbacks are not
        // notified; only the request callback hears the error.
        this.parent.owner.clearStateFlag(this.parent.state);

        RecordingsListCallback listener = this.parent.callback;
        if (listener != null) {
            listener.onError(exception);
        }

    }
}
