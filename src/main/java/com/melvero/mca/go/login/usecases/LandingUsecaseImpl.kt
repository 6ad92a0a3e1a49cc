/*
 * Preloads a cover image and a background image for each configured landing entry through the
 * shared image loader. Every load increments itemCount and reports to one shared LandingListener,
 * which counts down and posts the final state.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.util.ImageUrlBuilder

class LandingUsecaseImpl(private val width: Int) : LandingUsecase {

    companion object {
        private val TAG = LandingUsecase::class.java.simpleName
    }

    internal val state = MutableLiveData<LandingUsecaseState>()

    // region implements LandingUsecase
    override val landingState: LiveData<LandingUsecaseState> = state.toSingleEvent()
    // endregion implements LandingUsecase

    internal var itemCount: Int = 0
    private val listener = LandingListener(this)

    override fun invoke() {
        val urls = PayTVConfiguration.getInstance().getGvpConfiguration()?.getLandingImages()
        // If the configuration is missing or the list is empty, an error is posted and no load
        // starts.
        if (urls.isNullOrEmpty()) {
            state.postValue(LandingUsecaseState.LANDING_UC_STATE_ERROR)
        } else {
            urls.map {
                // Covers use an eighth of the width on both sides. For example, a width of 1080
                // gives a cover of 135 by 135.
                val coverURL = ImageUrlBuilder.buildCoverUrl(it, width / 8, width / 8)
                // The count goes up before loadOnly, so a callback that arrives at once still
                // finds this load counted.
                itemCount++
                GlideImageLoader.getInstance().loadOnly(coverURL, listener)
                val backgroundURL = ImageUrlBuilder.buildBackgroundUrl(it, width, width)
                itemCount++
                GlideImageLoader.getInstance().loadOnly(backgroundURL, listener)
            }
        }
    }

    override fun onClear() {
        // nothing
    }
}
