/*
 * Handles the result of a recording action. On success, whatever the Boolean is, false and null
 * included, it asks the manager to refresh schedules and then completes the callback. On failure
 * it only forwards the error, and no refresh happens.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Result of a recording action: the schedules are refreshed before the callback completes.
 */
final class RecordingActionListener extends GvpRequestListener<Boolean> {
    final PvrRecordingManager manager;
    final SimpleCompletionCallback callback;

    RecordingActionListener(PvrRecordingManager manager, SimpleCompletionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onGvpSuccess(Boolean result) {
        // The refresh is started before onComplete, so the callback runs after the schedules have
        // been asked for again.
        manager.refreshSchedules(null);
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public final void onGvpFailure(GvpException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
