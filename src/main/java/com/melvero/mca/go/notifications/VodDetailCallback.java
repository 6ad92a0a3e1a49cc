/*
 * Handles the outcome of the VOD detail request started by VodFetchCallback. A loaded catalogue
 * item opens its detail screen; a failure falls back to tracking the detail by the id and type the
 * owner was created with.
 */
package com.melvero.mca.go.notifications;

import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.request2.ResponseCallback;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Implementation of {@link ResponseCallback} to process and open requested VoDItem
 *
 */
final class VodDetailCallback extends ResponseCallback {

	/**
	 * Needed only to supply itemId and itemType to the failure path.
	 */
	final VodFetchCallback owner;

	VodDetailCallback(VodFetchCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemLoaded(Object item) {
		// The item is the ITAAS catalogue item of the content (a VoDItem).
		ItaasGenericCatalogItem detailItem = (ItaasGenericCatalogItem) item;
		ContentTracker.openVoDDetail((VoDItem) detailItem, detailItem.getTrackID(), Analytics.defaultValue, AnalyticsEventType.BROWSE_NOTIFICATION_VOD_DETAIL, -1, AnalyticsContentType.UNKNOWN);
	}

	/**
	 * Without a loaded item, the content is still tracked by id, with an empty string as the
	 * second argument and the numeric type converted through ProductType.fromInt.
	 */
	@Override
	public final void onGvpFailure(GvpException e) {
		ContentTracker.trackVodDetailById(owner.itemId, "", ProductType.fromInt(owner.itemType), Analytics.defaultValue, AnalyticsEventType.BROWSE_NOTIFICATION_VOD_DETAIL);
	}
}
