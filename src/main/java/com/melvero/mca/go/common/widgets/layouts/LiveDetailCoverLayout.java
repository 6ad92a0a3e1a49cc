/*
 * Builds, in code, a frame with three children: a center-cropped cover image filling it, a title
 * pinned to the bottom and a horizontal progress bar also pinned to the bottom. It then fills them
 * from a schedule and its channel. setCoverView reads the frame's own layout params for the image
 * size, so they must already exist, either from setSize or from the parent, before it is called.
 * setCoverView picks the upcoming or on-now cover from the current time, fades in when asked, and
 * ends by calling refreshProgress. Callers can call refreshProgress again later to advance the bar
 * and learn the time left.
 */
package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * The cover of the live programme detail: the programme picture, its title and channel, and the
 * airing progress of a programme on now.
 */
public class LiveDetailCoverLayout extends FrameLayout {

	private final CoverImageView image;
	private final TextView title;
	private final ProgressBar progress;
	/**
	 * Set by setCoverAnimate; while true, each setCoverView starts the frame fully transparent and
	 * fades it to opaque.
	 */
	private boolean animate;

	public LiveDetailCoverLayout(Context context) {
		this(context, null);
	}

	public LiveDetailCoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new CoverImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		title = new TextView(context);
		addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A fixed maximum of 100 lets refreshProgress set a percentage directly.
		progress.setMax(100);
		addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
	}

	public void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// A frame not yet attached may have no params, so new ones are made instead of edited.
		if (params == null) {
			setLayoutParams(new ViewGroup.LayoutParams(width, height));
		} else {
			params.width = width;
			params.height = height;
			setLayoutParams(params);
		}
	}

	public void setCoverAnimate(boolean animate) {
		this.animate = animate;
	}

	public void setEmptyProgram() {
		title.setText("");
		image.setImageDrawable(null);
		progress.setVisibility(GONE);
	}

	public void setCoverView(LiveSchedule schedule, LiveChannel channel) {
		// With no channel or channel name, the title is the programme name alone; otherwise the
		// two names are joined by a middle dot.
		title.setText(channel != null && channel.name != null ? schedule.name + " · " + channel.name : schedule.name);
		ViewGroup.LayoutParams params = getLayoutParams();
		// Only a start still in the future gets the upcoming cover; a programme that has started,
		// even one that has already ended, gets the on-now cover.
		if (TimeUtils.currentTimestamp() < schedule.startTime) {
			image.loadUpcomingCover(schedule, params.width, params.height);
		} else {
			image.loadOnNowCover(schedule, params.width, params.height);
		}
		if (animate) {
			setAlpha(0f);
			animate().alpha(1f).start();
		}
		refreshProgress(schedule);
	}

	/**
	 * Shows how much of the programme has aired; gives the seconds left, or -1 once it has ended
	 * (and for a programme still to come, 0).
	 */
	public int refreshProgress(LiveSchedule schedule) {
		// A null schedule leaves the bar as it was and returns 0, the same as a programme still to
		// come.
		if (schedule == null) return 0;
		long now = TimeUtils.currentTimestamp();
		if (now < schedule.startTime) {
			progress.setVisibility(GONE);
			return 0;
		}
		if (now >= schedule.endTime) {
			progress.setVisibility(GONE);
			return -1;
		}
		progress.setVisibility(VISIBLE);
		// Start 1000, end 4600, now 1900: 100 * 900 / 3600 = 25 percent, and the method returns
		// 4600 - 1900 = 2700.
		progress.setProgress((int) (100 * (now - schedule.startTime) / Math.max(1, schedule.endTime - schedule.startTime)));
		return (int) (schedule.endTime - now);
	}
}
