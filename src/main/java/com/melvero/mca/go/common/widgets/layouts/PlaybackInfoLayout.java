package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

import java.util.List;

/**
 * The text of a detail page: when and where a programme airs, and its description.
 */
public class PlaybackInfoLayout extends LinearLayout {

	private final TextView airing;
	private final TextView description;
	private final ProgressBar progress;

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
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setVisibility(GONE);
		addView(progress);
	}

	/** A live programme: its channel and times, and the long description when asked for. */
	public void setView(LiveChannel channel, LiveSchedule schedule, boolean detailed) {
		airing.setText(DeviceUtils.formatEmittedText(getContext(), schedule, channel, detailed));
		String text = detailed && schedule.description != null ? schedule.description : schedule.shortDescription;
		description.setText(text != null ? text : "");
	}

	/** A movie: its year and length, and its description. */
	public void setView(ItaasVodCatalogItem item, List<UserRight> userRights) {
		StringBuilder text = new StringBuilder();
		if (item.year > 0) {
			text.append(item.year);
		}
		if (item.getDuration() > 0) {
			text.append(text.length() > 0 ? " · " : "").append(item.getDuration() / 60).append(" min");
		}
		airing.setText(text);
		description.setText(item.description != null ? item.description : "");
	}

	/** How much of the movie was watched: the resume point's time (seconds) over its length. */
	public void setProgressBar(Context context, ItaasVodCatalogItem item, ResumeData resumeData) {
		if (item == null || resumeData == null || resumeData.time <= 0 || item.getDuration() <= 0) {
			progress.setVisibility(GONE);
			return;
		}
		progress.setMax(item.getDuration());
		progress.setProgress(Math.min(resumeData.time, item.getDuration()));
		progress.setVisibility(VISIBLE);
	}
}
