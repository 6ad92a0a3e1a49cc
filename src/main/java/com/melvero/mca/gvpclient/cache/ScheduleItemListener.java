/*
 * Receives single recording schedules and a separate completion signal.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

interface ScheduleItemListener {
  void onSchedule(PVRRecordingSchedule schedule);

  void onComplete();
}
