package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvero.mca.gvpclient.model.ItemResumeData;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.model.interfaces.RentedItem;

import ec.movistar.go.R;

/**
 * How far the user has watched a title: a progress bar and the minutes left. It hides itself when
 * nothing was watched yet or the length is unknown.
 */
public class ResumeLayout extends LinearLayout {

	private ProgressBar progressBar;
	private TextView remainingText;

	public ResumeLayout(Context context) {
		this(context, null);
	}

	public ResumeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_resume_layout, this, true);
		progressBar = (ProgressBar) findViewById(R.id.progress_resume);
		remainingText = (TextView) findViewById(R.id.text_resume);
	}

	public void setProgressBarWidth(int width) {
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		params.width = width;
		progressBar.setLayoutParams(params);
	}

	/** A recording, watched up to the resume point's time (seconds). */
	public void setResume(PVRRecordingSchedule recording, ItemResumeData resumeData) {
		long length = recording != null ? recording.endTime - recording.startTime : 0;
		show(resumeData != null ? resumeData.time : 0, length);
	}

	/** A title watched for this many minutes. */
	public void setResume(SimpleItem item, int minutes) {
		show(minutes * 60L, item != null ? item.duration : 0);
	}

	/** A rented title, watched up to the resume point's time (seconds). */
	public void setResume(RentedItem item, ResumeData resumeData) {
		show(resumeData != null ? resumeData.time : 0, item != null ? item.getDuration() : 0);
	}

	private void show(long watchedSeconds, long lengthSeconds) {
		if (watchedSeconds <= 0 || lengthSeconds <= 0) {
			setVisibility(GONE);
			return;
		}
		long watched = Math.min(watchedSeconds, lengthSeconds);
		progressBar.setMax(100);
		progressBar.setProgress((int) (watched * 100 / lengthSeconds));
		remainingText.setText(((lengthSeconds - watched) / 60) + " " + getResources().getString(R.string.mins));
		setVisibility(VISIBLE);
	}
}
