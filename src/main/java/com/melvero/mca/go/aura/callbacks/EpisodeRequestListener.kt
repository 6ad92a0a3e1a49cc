package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.go.aura.viewmodel.state.EpisodeInfoState

/**
 * Listener about the episode information request.
 *
 * @param useCase An implementation of [SeriesDetailUseCase] to launch the callback's methods.
 * @param pid The pid of the episode to get.
 * @param errorMessage Message to show if the request is success but the [list] is empty or if the request fails.
 */
class EpisodeRequestListener(
        private val useCase: AuraSeriesDetailUseCaseImpl,
        private val pid: String,
        private val errorMessage: String
) : GvpRequestListener<List<ItaasEpisode>>() {

    override fun onGvpSuccess(list: List<ItaasEpisode>?) {
        tag.logDebug("[getEpisode.onGvpRequestSuccess]")
        // A null or empty list counts as a failure and reports the same errorMessage as a request
        // failure.
        if (list != null && list.isNotEmpty()) {
            // Only the first episode is used and any further elements are ignored.
            val item: ItaasEpisode = list[0]
            tag.logDebug("[getEpisode.onGvpRequestSuccess] pid: ${item.pid} title: ${item.title} type: ${item.movieType.name}")
            // The episode info state is published before the rights lookup starts, so the info is
            // shown while rights are still loading.
            useCase.liveData.value = EpisodeInfoState(item)
            useCase.getUserRights(item)
        } else {
            tag.logError("[getEpisode.onGvpRequestSuccess] Wrong information. An element was expected.")
            useCase.reportError(errorMessage)
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        tag.logError("[getEpisode.onGvpRequestFailure] Exception: ${exception?.message}")
        // The exception is only logged, and the caller receives just errorMessage.
        useCase.reportError(errorMessage)
    }
}
