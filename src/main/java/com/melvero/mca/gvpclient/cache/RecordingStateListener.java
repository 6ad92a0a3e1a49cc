package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;

/**
 * Follows recording state updates: each change of state, the recordings ready, or their failure.
 * (Implemented by fragments, so the names keep clear of the fragment lifecycle's onStart/onStop.)
 */
public
interface RecordingStateListener {
  void onRecordingsError();

  void onStateChanged(PVRRecordingStateType state);

  void onRecordingsReady();
}
