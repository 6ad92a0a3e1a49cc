/*
 * Receives a whole list of recording schedules at once, or the error that ended the request.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

public
interface SchedulesListener {
  void onSchedules(List<PVRRecordingSchedule> schedules);

  void onError(GvpException exception);
}
