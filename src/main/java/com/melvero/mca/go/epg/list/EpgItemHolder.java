/*
 * Holds the views of one program guide page, looked up once from the inflated layout and kept as
 * the view's tag so a recycled page can be rebound without searching again. The adapter passed in
 * decides the title styling and is read back by EpgPagerAdapter.instantiateItem for the channel
 * mode.
 */
package com.melvero.mca.go.epg.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvero.mca.go.common.widgets.layouts.EPGCoverLayout;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;

import ec.movistar.go.R;

public final class EpgItemHolder {

	final EpgPagerAdapter adapter;

	LinearLayout itemLayout;
	LinearLayout detailsLayout;
	EPGCoverLayout coverLayout;
	DecoratorTextView titleView;
	DecoratorTextView timeView;
	ImageView recordingIcon;

	/**
	 * Id of the schedule last bound to this page, written on every bind. It is -1 for an empty
	 * entry or the placeholder.
	 */
	long  scheduleId;

	/** Constructor **/
	public EpgItemHolder(EpgPagerAdapter adapter, View view, int expandedItemHeight, int itemHeight) {

		this.adapter = adapter;

		itemLayout = (LinearLayout) view.findViewById(R.id.linearlayout_item_epg_list);
		detailsLayout = (LinearLayout) view.findViewById(R.id.wrapper_epg_details);		
		coverLayout = (EPGCoverLayout) view.findViewById(R.id.widget_epg_cover);
		// The cover receives both heights from the adapter's shared static sizes, for example 150
		// expanded and 100 normal.
		coverLayout.setSize(expandedItemHeight, itemHeight);
		titleView = (DecoratorTextView) view.findViewById(R.id.text_title_epg_list);
		// Only single-page mode caps the title at two lines with an end ellipsis. Multi-page mode
		// leaves the layout's own line settings.
		if (!adapter.isMultiPageMode) {
			titleView.setMaxLines(2);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		timeView = (DecoratorTextView) view.findViewById(R.id.text_time_epg_list);
		recordingIcon = (ImageView) view.findViewById(R.id.image_recording_epg_list);
	}
}
