/*
 * Opens the live-program detail screen and records the analytics event when a program guide page
 * is tapped. It uses the schedule bound when the page was built. That schedule may be the
 * adapter's shared placeholder.
 */
package com.melvero.mca.go.epg.list;

import android.view.View;

import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.gvpclient.model.LiveSchedule;

final class EpgItemClickListener implements View.OnClickListener {

	
	final EpgItemHolder holder;
	/**
	 * Fixed when instantiateItem binds the page. A recycled view gets a new listener, so a stale
	 * schedule is never reported.
	 */
	final LiveSchedule schedule;
	
	EpgItemClickListener(EpgItemHolder holder,
			LiveSchedule schedule) {
		
		this.holder = holder;
		this.schedule = schedule;
	}
	
	@Override
	public final void onClick(final View view) {

		String logMessage = "[onClick] liveProgram.id - " + schedule.id;

		/* Tagging del cilcado en la lista */
		ContentTracker.openLiveDetail(schedule, schedule.getTrackID(), Analytics.EPG, AnalyticsEventType.BROWSE_EPG_LIVE_DETAIL, -1, AnalyticsContentType.UNKNOWN);
	}
}
