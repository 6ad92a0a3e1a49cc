/*
 * Counts down the owner's pending landing image loads and posts success once the count reaches
 * zero. Any single failure posts an error right away.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.common.ui.image.LoadCallback
import java.io.File

internal class LandingListener(private val owner: LandingUsecaseImpl) :
    LoadCallback<File> {

    // region implements ImageLoaderListener<File>
    override fun onLoaded(resource: File?) {
        owner.itemCount--

        if (owner.itemCount == 0) {
            owner.state.postValue(LandingUsecaseState.LANDING_UC_STATE_SUCCESS)
        }
    }

    /**
     * A failure does not decrement itemCount, so after a failure the count cannot reach zero and
     * success is never posted.
     */
    override fun onFailed() {
        owner.state.postValue(LandingUsecaseState.LANDING_UC_STATE_ERROR)
    }
    // endregion implements ImageLoaderListener<File>

}
