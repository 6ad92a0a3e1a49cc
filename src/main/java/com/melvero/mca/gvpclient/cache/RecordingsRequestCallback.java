/*
 * Handles the server response for one recording state. On success it hands the list to a
 * background InsertRecordingsTask, and RecordingsNotifyCallback does the notifying afterwards. On
 * failure it clears the state flag and the manager's pending marker, then passes the error to the
 * callback. Both helpers read this object's owner, state and callback fields.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class RecordingsRequestCallback extends GvpRequestListener {

    final PvrRecordingManager owner;

    final PVRRecordingStateType state;

    final RecordingsListCallback callback;

    RecordingsRequestCallback(PvrRecordingManager pvrRecordingManager, PVRRecordingStateType state,
                              RecordingsListCallback callback) {
        this.owner = pvrRecordingManager;
        this.state = state;
        this.callback = callback;
    }


    @Override public final void onGvpSuccess(Object result) {
        final GVPPaginatedList<PVRRecordingSchedule> list = (GVPPaginatedList<PVRRecordingSchedule>) result;

        String message = "[executeGetAllRecordingsRequest.onGvpRequestSuccess]: state[" + this.state + "]";

        // The store writes run off the calling thread, and the callback is told only after the
        // insert completes, so anyone it notifies reads the new data.
        GvpClient.runInBackground(
            new InsertRecordingsTask(this, list),
            new RecordingsNotifyCallback(this, list)
        );
    }

    @Override public final void onGvpFailure(GvpException exception) {
        String message = "[executeGetAllRecordingsRequest.onGvpRequestFailure]: state[" + this.state + "]" + exception;

        // Unlike the success path, failure also clears the manager's pending marker.
        this.owner.clearStateFlag(this.state);
        this.owner.clearPending();

        RecordingsListCallback listener = this.callback;
        if (listener != null) {
            listener.onError(exception);
        }

    }
}
