/*
 * Callbacks for the outcome of an episode rights check, one for each kind of access found; the
 * SVOD case carries the compatible subscriptions, which may be null.
 */
package com.melvero.mca.go.subscriptions.controllers.listeners

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription

/**
 * Outcome of [com.melvero.mca.go.detail.controllers.EpisodeRightsChecker] for one episode.
 */
interface EpisodeRightsResultListener {
    fun onSVODContent(compatiblesSubscriptions: List<ItaasSubscription>?)

    fun onCheckPlayContent()

    fun onExternalCatchupContent()

    fun onTVODContent()

    fun onWarningBlockTVOD()
}
