package com.melvero.mca.go.common.widgets.layouts.listeners;

import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * The interface for the callback related to a live schedule item.
 */
public interface LiveScheduleCallback {
	
	/**
	 * Notifies that a schedule has been selected.
	 * @param liveSchedule {@link LiveSchedule} selected.
	 * @param position index in the list.
	 * @param analyticsId analytics content type of the selection.
	 */
	public void onScheduleSelected(LiveSchedule liveSchedule, int position, AnalyticsContentType analyticsId);

}
