/*
 * Loads a logo URL into the network image view, or hides the view when there is no URL.
 * setImageUrl in the parent makes the view visible again, so a cleared logo reappears on the next
 * item that has a URL.
 */
package com.melvero.mca.go.common.widgets.images.networkimages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.go.common.widgets.images.networkimages.view.NetworkImageView;
import com.melvero.mca.gvpclient.model.interfaces.LogoItem;

/**
 * A producer's or distributor's logo on a cover, loaded from the network; hidden without one.
 */
public class LogoImageView extends NetworkImageView {

    public LogoImageView(Context context) {
        super(context);
    }

    public LogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLogoImage(LogoItem item) {
        // A null item, a null URL and an empty URL all end in clear, which empties and hides the
        // view.
        if (item == null || item.getLogoImageUrl() == null || item.getLogoImageUrl().isEmpty()) {
            clear();
            return;
        }
        setImageUrl(item.getLogoImageUrl(), false);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && height > 0) {
            params.height = height;
            // The height is written back through setLayoutParams so it takes effect. Zero or
            // negative heights are ignored.
            setLayoutParams(params);
        }
    }

    /**
     * reset only drops the image and keeps the visibility, while clear also hides the view.
     */
    public void reset() {
        setImageDrawable(null);
    }

    public void clear() {
        reset();
        setVisibility(View.GONE);
    }
}
