package com.melvero.mca.go.common.widgets.layouts.listeners;

import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.interfaces.L7DItem;

/**
 * The callback of a click on a last-7-days cover.
 */
public interface CoverActionListener {

	/**
	 * Notifies that a cover has been clicked.
	 * @param item {@link L7DItem} clicked.
	 * @param position index in the list.
	 * @param contentType analytics content type of the list.
	 */
	void onItemClicked(L7DItem item, int position, AnalyticsContentType contentType);
}
