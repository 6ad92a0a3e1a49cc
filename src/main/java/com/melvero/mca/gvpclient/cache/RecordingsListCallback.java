/*
 * Receives one batch of recordings together with the state it was fetched for, or the error that
 * ended the fetch; one instance may receive batches for several states.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

public
interface RecordingsListCallback {

  void onRecordings(GVPPaginatedList<PVRRecordingSchedule> recordings, PVRRecordingStateType state);

  void onError(GvpException exception);
}
