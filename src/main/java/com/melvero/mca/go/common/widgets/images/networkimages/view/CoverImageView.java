/*
 * Loads one URL per cover into an image view sized to the given width and height. Each loadCover
 * variant picks its item's URL and calls load. load cancels the pending request, sizes the view,
 * shows the plain colour and starts a new request unless the URL is empty. request is the only
 * load state, and it is shared with CoverLoadCallback, which clears it on either outcome.
 */
package com.melvero.mca.go.common.widgets.images.networkimages.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.melvero.mca.go.common.ui.image.GlideImageLoader;
import com.melvero.mca.go.common.ui.image.ImageRequest;
import com.melvero.mca.go.common.ui.image.LoadCallback;
import com.melvero.mca.go.common.widgets.images.networkimages.listeners.ImageLoadListener;
import com.melvero.mca.gvpclient.model.interfaces.BannerItem;
import com.melvero.mca.gvpclient.model.interfaces.CoverItem;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;
import com.melvero.mca.gvpclient.model.interfaces.LandscapeCoverItem;
import com.melvero.mca.gvpclient.model.interfaces.VideoFrameItem;
import com.melvero.mca.gvpclient.model.LiveSchedule;

import ec.movistar.go.R;

/**
 * Cover image of a list item: loads the item's image at the cover's size, with a plain background
 * while it loads or when the item has none.
 */
public class CoverImageView extends NetworkImageView {

    /**
     * Non-null only between starting a load and its callback or cancellation. It is held so that
     * the next load or clear can hand it to the loader's clear.
     */
    private ImageRequest request;
    private ImageLoadListener imageLoadListener;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /**
     * Each loadCover overload dereferences its item, so the item must not be null. A null or empty
     * URL just leaves the plain colour.
     */
    public void loadCover(BannerItem item, int width, int height) {
        load(item.getBannerImageUrl(), width, height);
    }

    /** A poster by its URL (the portrait covers). */
    public void loadCover(String coverImageUrl, int width, int height) {
        load(coverImageUrl, width, height);
    }

    public void loadCover(CoverItem item, int width, int height) {
        load(item.getCoverImageUrl(), width, height);
    }

    public void loadCover(EditorialItem item, int width, int height) {
        load(item.getEditorialImageUrl(), width, height);
    }

    public void loadCover(VideoFrameItem item, int width, int height) {
        load(item.getVideoFrameImageUrl(), width, height);
    }

    public void loadCover(LandscapeCoverItem item, int width, int height) {
        load(item.getLandscapeCoverImageUrl(), width, height);
    }

    /** A programme on now shows a frame of its video. */
    public void loadOnNowCover(LiveSchedule schedule, int width, int height) {
        load(schedule.videoFrameImageUrl, width, height);
    }

    /** A programme still to come has no frame yet: it shows its cover. */
    public void loadUpcomingCover(LiveSchedule schedule, int width, int height) {
        load(schedule.coverImageUrl, width, height);
    }

    /** Shows the plain background of contents the user is not subscribed to. */
    public void setNonSubscribedCover(int width, int height) {
        // Drops any pending request before showing the plain colour, the same first steps as load,
        // but starts no request.
        cancelCoverRequest();
        setSize(width, height);
        setImageDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.background_plain_cover_image)));
    }

    public void cancelCoverRequest() {
        if (request != null) {
            // The request is handed to the loader's clear and then forgotten, so a second call
            // does nothing.
            GlideImageLoader.getInstance().clear(request);
            request = null;
        }
    }

    public void clearCover() {
        cancelCoverRequest();
        clearImage();
    }

    public void clearImage() {
        setImageDrawable(null);
    }

    protected void load(String url, int width, int height) {
        cancelCoverRequest();
        setSize(width, height);
        // Set before the URL check, so an empty URL or a failed load leaves this colour in place.
        setImageDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.background_plain_cover_image)));
        if (url == null || url.isEmpty()) {
            return;
        }
        // The request handle is kept for cancelCoverRequest. The callback is an inner class so it
        // can reset request and reach the listener.
        request = GlideImageLoader.getInstance().load(url, new CoverLoadCallback(), null);
    }

    private void setSize(int width, int height) {
        // Sizes only when both values are positive: 320 by 180 sets both, while 320 by 0 leaves
        // the layout as it is. Without layout params nothing changes.
        if (getLayoutParams() != null && width > 0 && height > 0) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
        }
    }

    /** Shows the loaded image and tells the listener; a failed load keeps the plain background. */
    private final class CoverLoadCallback implements LoadCallback<BitmapDrawable> {

        @Override
        public void onLoaded(BitmapDrawable loaded) {
            // Clearing request first means a later cancelCoverRequest has nothing left to cancel
            // for a finished load.
            request = null;
            Bitmap bitmap = loaded.getBitmap();
            // false makes the bitmap replace the background at once, with no fade.
            setImageBitmap(bitmap, false);
            if (imageLoadListener != null) {
                imageLoadListener.onFinished();
            }
        }

        @Override
        public void onFailed() {
            // Only forgets the request; the listener is not told of failures.
            request = null;
        }
    }
}
