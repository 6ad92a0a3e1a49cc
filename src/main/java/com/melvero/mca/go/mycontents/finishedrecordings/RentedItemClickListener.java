/*
 * Handles taps on the rented-items list by resolving the tapped entry from the fragment's adapter.
 * It records a browse event and opens the VoD detail for that entry.
 */
package com.melvero.mca.go.mycontents.finishedrecordings;

import android.view.View;
import android.widget.AdapterView;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.gvpclient.model.interfaces.RentedItem;

final class RentedItemClickListener implements AdapterView.OnItemClickListener {
	
	final TransactionalFragment fragment;
	
	RentedItemClickListener(TransactionalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int pPosition, long pID) {
		
		// Null list, empty list or a position at or past the end all give null instead of an
		// exception.
		RentedItem item = fragment.adapter.items != null  
    			&& !fragment.adapter.items.isEmpty() 
    			&& pPosition < fragment.adapter.items.size()
    					? fragment.adapter.items.get(pPosition) : null;
		
		// Runs before the null check, but trackItemBrowse itself does nothing for null.
		fragment.trackItemBrowse(item);
		
		if (item == null) {
			return;
		}
		
		// Only the item and its track id are real; the remaining analytics arguments are defaults,
		// with -1 as position.
		ContentTracker.openVoDDetail(item, item.getTrackID(), Analytics.defaultValue, AnalyticsEventType.UNKNOWN, 
				-1, AnalyticsContentType.UNKNOWN);
	}
}
