package com.melvero.mca.go.common.widgets.layouts.listeners;

import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;

/**
 * The callback of a click on a VoD cover.
 */
public interface VoDItemCallback {

	/**
	 * Notifies that a VoD item has been clicked.
	 * @param item {@link VoDItem} clicked.
	 * @param position index in the list, -1 when not known.
	 * @param contentType analytics content type of the list.
	 */
	void onItemClicked(VoDItem item, int position, AnalyticsContentType contentType);
}
