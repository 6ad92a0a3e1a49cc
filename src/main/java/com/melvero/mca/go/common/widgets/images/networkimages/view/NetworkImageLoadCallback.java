package com.melvero.mca.go.common.widgets.images.networkimages.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.melvero.mca.go.common.ui.image.LoadCallback;

/**
 * Adapter that applies a network image load result to a NetworkImageView, either showing the
 * bitmap or handling the failure per showErrorOnFail.
 */
final class NetworkImageLoadCallback implements LoadCallback {
	
    final NetworkImageView imageView;
    final boolean showErrorOnFail;

    /**
     * Instantiates a new network image load callback.
     *
     * @param imageView the image view
     * @param showErrorOnFail whether the error image is shown when loading fails
     */
    NetworkImageLoadCallback(NetworkImageView imageView, boolean showErrorOnFail) {
        this.imageView = imageView;
        this.showErrorOnFail = showErrorOnFail;
    }

    /**
     * Called when an image has been successfully loaded.
     *
     * @param image the loaded image
     */
    @Override
    public final void onLoaded(Object image) {
    	// The loader must deliver a BitmapDrawable; any other type throws ClassCastException here.
    	BitmapDrawable bitmap = (BitmapDrawable) image;
        imageView.setImageBitmap(bitmap.getBitmap(), false);
        imageView.finishLoading();
    }

    /**
     * Called when an error occurs during image acquisition.
     */
    @Override
    public final void onFailed() {
		// With showErrorOnFail the view stays visible with the error drawable and finishLoading is
		// not called on this branch.
		if (this.showErrorOnFail) {
			imageView.setImageDrawableError();
		}else {
			imageView.setVisibility(View.GONE);
			imageView.finishLoading();
		}
    }
}
