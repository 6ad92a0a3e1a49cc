/*
 * Holds one cover's item, index and analytics type and forwards them to the cover action listener
 * when the cover is clicked.
 */
package com.melvero.mca.go.common.widgets.layouts;

import android.view.View;

import com.melvero.mca.go.common.widgets.layouts.listeners.CoverActionListener;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.interfaces.L7DItem;

/**
 * Notifies the click on a last-7-days cover with its item, index and list type.
 */
final class CoverClickListener implements View.OnClickListener {

	final L7DCoverLayout layout;

	final CoverActionListener listener;

	final L7DItem item;

	final int index;

	final AnalyticsContentType contentType;

	CoverClickListener(L7DCoverLayout layout, CoverActionListener listener, L7DItem item, int index,
			AnalyticsContentType contentType) {
		this.layout = layout;
		this.listener = listener;
		this.item = item;
		this.index = index;
		this.contentType = contentType;
	}

	@Override
	public void onClick(View v) {
		// With no listener the click is ignored. The fields are final, so a rebound cover needs a
		// new instance.
		if (listener != null) {
			listener.onItemClicked(item, index, contentType);
		}
	}
}
