/*
 * Shows one age rating icon for a schedule with a positive rating and hides the view otherwise.
 * The rating value itself reaches only the content description.
 */
package com.melvero.mca.go.common.widgets.images.networkimages;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.melvero.mca.gvpclient.model.LiveSchedule;

import ec.movistar.go.R;

/**
 * The age rating badge of a programme; hidden when the programme has none.
 */
public class AgeRatingImageView extends AppCompatImageView {

    public AgeRatingImageView(Context context) {
        super(context);
    }

    public AgeRatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgeRatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAgeRatingImage(LiveSchedule schedule) {
        // A null schedule or a rating of zero or less goes through clearAgeRating, which resets
        // the icon, description and visibility together.
        if (schedule == null || schedule.ageRating <= 0) {
            clearAgeRating();
            return;
        }
        setImageResource(R.drawable.ic_age_rating);
        // A rating of 16 is read out as 16+.
        setContentDescription(schedule.ageRating + "+");
        setVisibility(View.VISIBLE);
    }

    public void clearAgeRating() {
        setImageDrawable(null);
        setContentDescription(null);
        setVisibility(View.GONE);
    }
}
