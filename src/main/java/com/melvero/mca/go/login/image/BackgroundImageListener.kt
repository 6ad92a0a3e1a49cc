package com.melvero.mca.go.login.image

import android.graphics.drawable.BitmapDrawable
import com.melvero.mca.go.common.ui.image.LoadCallback
import com.melvero.mca.go.common.widgets.images.networkimages.view.NetworkImageView
import ec.movistar.go.R.id as ViewIds

/**
 * Listener that handles the result of loading the landing background from a
 * URL.
 */
class BackgroundImageListener (private val backgroundUrl: String, private val fragment: LandingFragment) :
        LoadCallback<BitmapDrawable> {

    /**
     * Method called when the landing background load has been completed
     * successfully.
     *
     * @param resource the resource to be used as background.
     */
    override fun onLoaded(resource: BitmapDrawable?) {
        // requireView throws when the fragment has no view, so this must only run while the
        // fragment's view exists.
        fragment.requireView().findViewById<NetworkImageView>(
            ViewIds.landing_background
        ).apply {
            // A null resource passes a null bitmap to the view.
            setImageBitmap(resource?.bitmap)
        }
    }

    /**
     * Method called when the landing background could not be loaded.
     */
    override fun onFailed() {
    }
}
