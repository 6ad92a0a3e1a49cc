/*
 * Receives clicks from recording rows: selecting a schedule, or asking for its actions.
 */
package com.melvero.mca.go.mycontents.adapters;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

public interface RecordingActionCallback
{
	public void onScheduleSelected(PVRRecordingSchedule schedule);
	public void onScheduleAction(PVRRecordingSchedule schedule);
}
