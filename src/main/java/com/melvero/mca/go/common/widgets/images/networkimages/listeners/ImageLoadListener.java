package com.melvero.mca.go.common.widgets.images.networkimages.listeners;

/**
 * Told when a network image view has shown its loaded image.
 */
public interface ImageLoadListener {

    void onFinished();
}
