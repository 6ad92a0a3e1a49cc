package com.melvero.mca.go.common.widgets.layouts;

import android.view.View;

import com.melvero.mca.go.common.widgets.images.networkimages.listeners.ImageLoadListener;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;

/**
 * Notifies the success to load the image.
 */
public final class ChannelImageListener implements ImageLoadListener {

    /** Reference to the parent {@link ChannelCoverLayout}. */
    final ChannelCoverLayout layout;
    /**
     * Only the channel title is read, in onFinished.
     */
    final ItaasChannel channel;

    /**
     * Constructor.
     * @param layout {@link ChannelCoverLayout}
     * @param channel {@link ItaasChannel} whose image is loaded
     */
    public ChannelImageListener(final ChannelCoverLayout layout, final ItaasChannel channel) {
        this.layout = layout;
        this.channel = channel;
    }

    /**
     * {@inheritDoc}
     *
     * @see ImageLoadListener#onFinished()
     */
    @Override
    public final void onFinished() {
        // Once the image has loaded it replaces the title text; the title view is GONE, so it
        // takes no space.
        layout.coverImage.setVisibility(View.VISIBLE);
        layout.titleView.setVisibility(View.GONE);

        final String message = "[onFinished] show channel image " + channel.title;
    }
}
