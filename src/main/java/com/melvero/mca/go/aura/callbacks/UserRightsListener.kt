package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener as UserRightsResultListener

/**
 * Listener about the user rights information for a concrete [episode].
 *
 * @param useCase An implementation of [SeriesDetailUseCase] to launch the callback's methods.
 * @param episode An implementation of [ItaasEpisode] from which we will get our information.
 */
class UserRightsListener(
        private val useCase: AuraSeriesDetailUseCaseImpl,
        private val episode: ItaasEpisode
) : UserRightsResultListener {

    override fun onUserRights(userRights: List<UserRight>?, userSubscriptions: List<Subscription>?) {
        // Null rights become an empty list, and subscriptions are never forwarded.
        useCase.processEpisodeRights(episode, userRights ?: emptyList())
    }

    override fun onUserRightsError() {
        // A failure is handled as "no rights" rather than as an error, so the episode flow still
        // continues.
        useCase.processEpisodeRights(episode, mutableListOf())
    }
}
