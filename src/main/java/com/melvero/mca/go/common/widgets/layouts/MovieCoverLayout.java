package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.widgets.CommercializationIconView;
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.interfaces.CoverItem;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;

import java.util.List;

import ec.movistar.go.R;

/**
 * Portrait poster of a title, with the icon of how it is sold (rent, subscription).
 */
public class MovieCoverLayout extends FrameLayout {

    private CoverImageView coverImage;

    private CommercializationIconView commercializationIcon;

    public MovieCoverLayout(Context context) {
        super(context);
        initViews();
    }

    public MovieCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MovieCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cover_movie, this);
        coverImage = (CoverImageView) findViewById(R.id.image_cover_movie);
        commercializationIcon = (CommercializationIconView) findViewById(R.id.image_commercialization_cover_movie);
    }

    /** Loads the poster of the title at the given size. */
    public void setView(VoDItem item, int width, int height) {
        coverImage.loadCover(item.getCoverImageUrl(), width, height);
    }

    /** Loads the poster of a playable item (a download, a resume row) at the given size. */
    public void setCover(CoverItem item, int width, int height) {
        coverImage.loadCover(item.getCoverImageUrl(), width, height);
    }

    /** Loads the poster and shows how the title is sold against the user's subscriptions. */
    public void loadCover(VoDItem item, int width, int height, List<Subscription> subscriptions) {
        setView(item, width, height);
        commercializationIcon.setCommercializationInfo(item, subscriptions);
    }

    /** Clears the poster and hides the icon so a recycled cover shows nothing stale. */
    public void reset() {
        coverImage.clearCover();
        commercializationIcon.setVisibility(View.GONE);
    }
}
