package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;

/**
 * Follows recording state updates: a start, each change of state, and a stop.
 */
public
interface RecordingStateListener {
  void onStart();

  void onStateChanged(PVRRecordingStateType state);

  void onStop();
}
