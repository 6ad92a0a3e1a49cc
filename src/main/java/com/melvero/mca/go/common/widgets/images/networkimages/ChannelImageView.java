package com.melvero.mca.go.common.widgets.images.networkimages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.melvero.mca.go.common.widgets.images.networkimages.view.NetworkImageView;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.interfaces.ChannelItem;

/**
 * A channel's logo, loaded from the network at the width the list gives it.
 */
public class ChannelImageView extends NetworkImageView {

    public ChannelImageView(Context context) {
        super(context);
    }

    public ChannelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && width > 0) {
            params.width = width;
        }
    }

    /** The channel's logo; no image for no channel. */
    public void setChannelImage(LiveChannel channel, ScaleType scaleType) {
        setScaleType(scaleType);
        if (channel == null) {
            setImageDrawable(null);
            return;
        }
        setContentDescription(channel.name);
        setImageUrl(channel.logoImageURL, false);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && height > 0) {
            params.height = height;
        }
    }

    /** A catalogue channel's logo; no image for no channel, the error image when it fails if asked. */
    public void setChannelImage(ChannelItem channel, boolean showErrorOnFail, ScaleType scaleType) {
        setScaleType(scaleType);
        if (channel == null) {
            setImageDrawable(null);
            return;
        }
        setContentDescription(channel.getTitle());
        setImageUrl(channel.getChannelImageUrl(), showErrorOnFail);
    }

    public void clear() {
        setImageDrawable(null);
        setContentDescription(null);
    }
}
