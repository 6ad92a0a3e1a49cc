/*
 * Starts URL loads through the shared GlideImageLoader, passing a callback that receives this view
 * and the error flag. The view keeps a loading flag that callers can read: setImageUrl raises it
 * and finishLoading lowers it.
 */
package com.melvero.mca.go.common.widgets.images.networkimages.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.melvero.mca.go.common.ui.image.GlideImageLoader;

import ec.movistar.go.R;

/**
 * Image view that loads its image from a URL.
 */
public class NetworkImageView extends AppCompatImageView {

    private boolean loading;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the image of the URL; on failure shows the error image or hides the view. */
    public void setImageUrl(String url, boolean showErrorOnFail) {
        // The view is made visible before the load starts, which undoes an earlier hide by a
        // subclass clear.
        loading = true;
        setVisibility(View.VISIBLE);
        GlideImageLoader.getInstance().load(url, new NetworkImageLoadCallback(this, showErrorOnFail));
    }

    public void setImageBitmap(Bitmap bitmap, boolean animate) {
        setImageBitmap(bitmap);
        if (animate) {
            // When asked, fades in from fully transparent to opaque. Otherwise alpha is left as it
            // is.
            setAlpha(0f);
            animate().alpha(1f);
        }
    }

    public void setImageDrawableError() {
        setImageResource(R.drawable.ic_warning);
    }

    public void finishLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }
}
