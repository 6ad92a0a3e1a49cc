/*
 * Waits for a session, then asks the owning manager to create a recording for the stored live
 * schedule and channel, passing on the refresh flag and the result callback. If no session can be
 * had, the error goes straight to that callback and no recording is attempted.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ScheduledChannelRecordingListener implements GVPSessionListener {

  final PvrRecordingManager owner;

  final RecordingSchedulesCallback callback;

  final LiveSchedule schedule;

  final LiveChannel channel;

  /**
   * Held only so it can be handed to createRecording once the session arrives.
   */
  final boolean refresh;

  ScheduledChannelRecordingListener(PvrRecordingManager pvrRecordingManager,
                                    RecordingSchedulesCallback callback,
                                    LiveSchedule schedule, LiveChannel channel,
                                    boolean refresh) {
    this.owner = pvrRecordingManager;
    this.callback = callback;
    this.schedule = schedule;
    this.channel = channel;
    this.refresh = refresh;
  }


  @Override public final void onSession(GvpSession session) {
    // Unlike the other session listeners here, no readiness check is made before this call.
    this.owner.createRecording(session, this.schedule, this.channel, this.refresh,
                                                    this.callback);
  }

  @Override public final void onError(GvpException exception) {
    RecordingSchedulesCallback listener = this.callback;
    if (listener != null) {
      listener.onError(exception);
    }

  }
}
