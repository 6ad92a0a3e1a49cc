/*
 * Title click handler that forwards its bound schedule to the adapter's callback as
 * onScheduleSelected.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.View;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

final class RecordingSelectListener implements View.OnClickListener
{
	final RecordingsAdapter adapter;
	final PVRRecordingSchedule schedule;
	
	RecordingSelectListener(RecordingsAdapter adapter, PVRRecordingSchedule schedule)
	{
		this.adapter = adapter;
		this.schedule = schedule;
	}

	@Override
	public final void onClick( View view )
	{
		// The listener is checked at click time, and with no listener the click is dropped.
		if(this.adapter.listener != null)
		{
			this.adapter.listener.onScheduleSelected(this.schedule);
		}	
	}
}
