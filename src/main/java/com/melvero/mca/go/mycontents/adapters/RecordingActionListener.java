/*
 * Options-button click handler that forwards its bound schedule to the adapter's callback as
 * onScheduleAction.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.View;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

final class RecordingActionListener implements View.OnClickListener
{
	final RecordingsAdapter adapter;
	final PVRRecordingSchedule schedule;
	
	RecordingActionListener(RecordingsAdapter adapter, PVRRecordingSchedule schedule)
	{
		this.adapter = adapter;
		this.schedule = schedule;
	}

	@Override
	public final void onClick( View view )
	{
		// The listener is read at click time, so one set after binding still applies; with none
		// set, the click does nothing.
		if(this.adapter.listener != null)
		{
			this.adapter.listener.onScheduleAction(this.schedule);
		}
		
	}
}
