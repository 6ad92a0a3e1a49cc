package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.common.ui.image.ImageLoader
import java.io.File

internal class LandingListener(private val owner: LandingUsecaseImpl) :
    ImageLoader.ImageLoaderListener<File> {

    // region implements ImageLoaderListener<File>
    override fun onResourceReady(resource: File?) {
        // Each landing image accounts for two decrements; success is posted when the last pending
        // load finishes.
        owner.itemCount--

        if (owner.itemCount == 0) {
            owner.state.postValue(LandingUsecaseState.LANDING_UC_STATE_SUCCESS)
        }
    }

    override fun onResourceNotReady() {
        // Any single failure posts error, and itemCount is left unchanged.
        owner.state.postValue(LandingUsecaseState.LANDING_UC_STATE_ERROR)
    }
    // endregion implements ImageLoaderListener<File>

}
