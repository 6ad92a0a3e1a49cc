/*
 * Adapts a RoboSpice request listener to a ScheduleItemListener. A success unwraps the GvpResponse
 * content as a schedule and passes it to onSchedule. A failure calls onComplete with no schedule.
 * Nothing happens when no item listener was given.
 */
package com.melvero.mca.gvpclient.cache;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class SpiceRecordingListener implements RequestListener {
    final PvrRecordingManager manager;
    final ScheduleItemListener callback;

    SpiceRecordingListener(PvrRecordingManager mgr, ScheduleItemListener callback){
        super();
        this.manager = mgr;
        this.callback = callback;
    }

    @Override
    public final void onRequestSuccess(Object o) {
        // The cast throws ClassCastException unless the result is a GvpResponse, and mContent must
        // hold a PVRRecordingSchedule.
        GvpResponse r = (GvpResponse) o;
        if(callback != null){
            callback.onSchedule((PVRRecordingSchedule)r.mContent);
        }
    }

    @Override
    public final void onRequestFailure(SpiceException e) {
        if(callback != null){
            new GvpException(e.getLocalizedMessage());
            callback.onComplete();
        }
    }
}
