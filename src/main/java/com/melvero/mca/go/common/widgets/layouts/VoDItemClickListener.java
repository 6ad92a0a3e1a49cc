package com.melvero.mca.go.common.widgets.layouts;

import android.view.View;

import com.melvero.mca.go.common.widgets.layouts.listeners.VoDItemCallback;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;

/**
 * Notifies the item click.
 */
final class VoDItemClickListener implements View.OnClickListener {
	
	/** Reference to the parent {@link VoDWithBgImageCoverLayout}. */
	final VoDWithBgImageCoverLayout layout;
	
	/** Callback to notify the click. */
	final VoDItemCallback listener;
	
	/** {@link VoDItem} to notify. */
	final VoDItem item;
	
	
	/**
	 * Constructor.
	 * 
	 * @param layout {@link VoDWithBgImageCoverLayout}
	 * @param listener {@link VoDItemCallback}
	 * @param item {@link VoDItem}
	 */
	VoDItemClickListener(final VoDWithBgImageCoverLayout layout, 
			final VoDItemCallback listener, final VoDItem item) {
		// The layout is stored here but never read by onClick.
		this.layout = layout;
		this.listener = listener;
		this.item = item;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// Without a callback the click is ignored.
		if (listener != null) {
			// No list position or content type is known for this item, so -1 and UNKNOWN are sent.
			listener.onItemClicked(item, -1, AnalyticsContentType.UNKNOWN);
		}
	}
}
