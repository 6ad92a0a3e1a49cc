/*
 * Receives either the resulting list of recording schedules or the error that ended the request.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

public
interface RecordingSchedulesCallback {

  void onSchedules(List<PVRRecordingSchedule> schedules);

  void onError(GvpException exception);
}
