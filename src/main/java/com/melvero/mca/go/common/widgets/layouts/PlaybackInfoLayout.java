package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * The text of a detail page: when and where a programme airs, and its description.
 */
public class PlaybackInfoLayout extends LinearLayout {

	private final TextView airing;
	private final TextView description;

	public PlaybackInfoLayout(Context context) {
		this(context, null);
	}

	public PlaybackInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		airing = new TextView(context);
		description = new TextView(context);
		addView(airing);
		addView(description);
	}

	/** A live programme: its channel and times, and the long description when asked for. */
	public void setView(LiveChannel channel, LiveSchedule schedule, boolean detailed) {
		airing.setText(DeviceUtils.formatEmittedText(getContext(), schedule, channel, detailed));
		String text = detailed && schedule.description != null ? schedule.description : schedule.shortDescription;
		description.setText(text != null ? text : "");
	}
}
