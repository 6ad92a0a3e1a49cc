package com.melvero.mca.go.common.widgets.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;

import ec.movistar.go.R;

/**
 * Layout con los datos a mostrar en una cover de editorial
 */
public class EditorialCoverLayout extends FrameLayout {

    /** The cover image. */
    public CoverImageView coverImage;

    
    /**
     * Initializes all item views
     */
    private void initViews() {
        // Inflate the layout for an editorial cover
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cover_editorial, this);
        // The id must exist in widget_cover_editorial or coverImage stays null.
        coverImage = (CoverImageView) findViewById(R.id.image_cover_editorial);
    }
    
    /**
     * API 21 is the level where the four-argument FrameLayout constructor exists; calling it on
     * older devices fails.
     */
    @TargetApi(21)
    public EditorialCoverLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    
    /**
     * Instantiates a new editorial cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public EditorialCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Instantiates a new editorial cover layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public EditorialCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Instantiates a new editorial cover layout.
     *
     * @param context the context
     */
    public EditorialCoverLayout(Context context) {
        super(context);
        initViews();
    }

}
