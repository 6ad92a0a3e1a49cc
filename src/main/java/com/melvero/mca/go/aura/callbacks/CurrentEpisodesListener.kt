package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesListener

/**
 * Listener about the user current episodes.
 *
 * @param useCase An implementation of [SeriesDetailUseCase] to launch the callback's methods.
 * @param item The current [ItaasGenericCatalogItem] to evaluate.
 */
class CurrentEpisodesListener(
        private val useCase: AuraSeriesDetailUseCaseImpl,
        private val item: ItaasGenericCatalogItem
) : UserCurrentEpisodesListener{

    override fun onUserCurrentEpisodesFailed() {
        tag.logError("[getCurrentEpisodes.onUserCurrentEpisodesFailed] Executing onUserCurrentEpisodeSuccess.", e = null)
        // A failed lookup is handled as "no current episodes", so processing continues with an
        // empty list and the failure never reaches the use case.
        useCase.processCurrentEpisode(arrayListOf(), item)
    }

    override fun onUserCurrentEpisodesSuccess(userCurrentEpisodes: List<CurrentEpisode>) {
        tag.logDebug("[getCurrentEpisodes.onUserCurrentEpisodesSuccess] Executing processCurrentEpisodeSuccess.")
        // The received list goes on unchanged together with the same catalog item.
        useCase.processCurrentEpisode(userCurrentEpisodes, item)
    }
}
