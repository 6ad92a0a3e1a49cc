package com.melvero.mca.go.common.widgets.images;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

import ec.movistar.go.R;

/**
 * The recording mark of a schedule: a series or a single recording, or the conflict warning.
 */
public class PVRImageView extends AppCompatImageView {

    public PVRImageView(Context context) {
        super(context);
    }

    public PVRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PVRImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The series mark for a recording of a whole series, else the single recording mark; none for no schedule. */
    public void setRecordingImage(PVRRecordingSchedule schedule) {
        if (schedule == null) {
            setVisibility(GONE);
            return;
        }
        setImageResource(schedule.isRecordingScheduleSerieType() ? R.drawable.ic_series_recording : R.drawable.ic_recording);
        setVisibility(VISIBLE);
    }

    /** The warning mark while the recording overlaps another one; hidden otherwise. */
    public void setConflictedImage(PVRRecordingSchedule schedule) {
        if (schedule != null && schedule.conflicted) {
            setImageResource(R.drawable.ic_warning);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
