/*
 * When a session becomes available, asks the owning manager for running and then scheduled
 * recordings. Both results go to the same inner recordings callback. A session error goes instead
 * to the separate schedules listener.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class RunningAndScheduledListener implements GVPSessionListener {

  final PvrRecordingManager owner;

  final SchedulesListener callback;

  final RecordingsListCallback innerCallback;

  RunningAndScheduledListener(PvrRecordingManager pvrRecordingManager,
                              SchedulesListener schedulesListener,
                              RecordingsListCallback recordingsListCallback) {
    this.owner = pvrRecordingManager;
    this.callback = schedulesListener;
    this.innerCallback = recordingsListCallback;
  }


  @Override public final void onSession(GvpSession session) {
    // A session the manager does not judge ready starts no fetch and notifies no one.
    if (PvrRecordingManager.isReady(session)) {
      // Both requests share innerCallback, so it must handle results for either state.
      this.owner.fetchRecordingsWithState(session, PVRRecordingStateType.RUNNING, this.innerCallback);
      this.owner.fetchRecordingsWithState(session, PVRRecordingStateType.SCHEDULED, this.innerCallback);
    }

  }

  @Override public final void onError(GvpException exception) {

    SchedulesListener listener = this.callback;
    if (listener != null) {
      listener.onError(exception);
    }
  }
}
