/*
 * Reacts to a request result by reloading the schedules through the owning manager and forwarding
 * them to the callback through SchedulesForwardCallback.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class SchedulesRetryCallback extends GvpRequestListener {

  final PvrRecordingManager owner;

  final RecordingSchedulesCallback callback;

  SchedulesRetryCallback(PvrRecordingManager pvrRecordingManager,
                         RecordingSchedulesCallback callback) {

    this.owner = pvrRecordingManager;
    this.callback = callback;
  }


  @Override public final void onGvpFailure(GvpException exception) {
    // Error code 221 is handled the same way as success and reloads the schedules; any other code
    // goes to the callback as an error.
    if (exception.getCode() == 221) {
      this.loadSchedules();
    } else {
      RecordingSchedulesCallback listener = this.callback;
      if (listener != null) {
        listener.onError(exception);
      }

    }
  }

  private void loadSchedules() {
    this.owner.refreshSchedules(new SchedulesForwardCallback(this));
  }

  @Override public final void onGvpSuccess(Object result) {
    this.loadSchedules();
  }
}
