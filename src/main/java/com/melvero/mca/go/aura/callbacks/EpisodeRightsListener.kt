package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.go.aura.viewmodel.state.DefaultVodState
import com.melvero.mca.go.aura.viewmodel.state.ExternalCatchupState
import com.melvero.mca.go.aura.viewmodel.state.SvodState
import com.melvero.mca.go.aura.viewmodel.state.TvodState
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.subscriptions.controllers.listeners.EpisodeRightsResultListener

/**
 * Listener about the episode rights. [playableItem] is the final episode to store.
 *
 * @param useCase An implementation of [SeriesDetailUseCase] to launch the callback's methods.
 * @param playableItem The object to play.
 */
class EpisodeRightsListener(
        private val useCase: AuraSeriesDetailUseCaseImpl,
        private val playableItem: VodPlayableItem
) : EpisodeRightsResultListener{

    override fun onSVODContent(compatiblesSubscriptions: List<ItaasSubscription>?) {
        // The compatible subscriptions are ignored, and only the playable item goes into the
        // state.
        useCase.liveData.value = SvodState(playableItem)
    }

    override fun onCheckPlayContent() {
        // This is the only outcome that does not set a state directly; the use case decides how to
        // play.
        useCase.checkPlay(playableItem)
    }

    override fun onExternalCatchupContent() {
        useCase.liveData.value = ExternalCatchupState(playableItem)
    }

    override fun onTVODContent() {
        useCase.liveData.value = TvodState(playableItem)
    }

    override fun onWarningBlockTVOD() {
        // A TVOD warning block falls back to the default VOD state.
        useCase.liveData.value = DefaultVodState(playableItem)
    }
}
