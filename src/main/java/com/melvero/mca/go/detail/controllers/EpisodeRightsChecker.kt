/*
 * Maps PurchaseController callbacks for one episode onto EpisodeRightsResultListener: check builds
 * the controller from the context, the episode, the given rights and the subscriptions derived
 * from those rights, starts it, and forwards each callback as one listener call. Nothing is kept
 * between checks, so each call starts a new controller.
 */
package com.melvero.mca.go.detail.controllers

import android.content.Context
import com.melvero.mca.go.content.subscriptions.listeners.PurchaseListener
import com.melvero.mca.go.subscriptions.PurchaseController
import com.melvero.mca.go.subscriptions.controllers.listeners.EpisodeRightsResultListener
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.CommercializationType

/**
 * Runs the purchase check of one episode with the user's rights and tells its outcome in the
 * episode's terms.
 */
class EpisodeRightsChecker(private val context: Context?,
                           private val episode: ItaasEpisode,
                           private val rights: List<UserRight>) {

    fun check(listener: EpisodeRightsResultListener) {
        PurchaseController(context, episode, rights, UserRightsCache.toSubscriptions(rights)).start(object : PurchaseListener {
            override fun onRightsGranted() = listener.onCheckPlayContent()

            // Going on without a right: an external catch-up opens outside, any other plays.
            override fun onProceed() =
                    if (episode.getCommercializationType() == CommercializationType.EXTERNAL_CATCHUP) listener.onExternalCatchupContent()
                    else listener.onCheckPlayContent()

            // The purchase result list is not passed on; a completed purchase only signals TVOD
            // content.
            override fun onPurchaseCompleted(result: List<*>?) = listener.onTVODContent()

            // A purchase error and an enabled TVOD service both end in the same TVOD warning.
            override fun onPurchaseError() = listener.onWarningBlockTVOD()

            override fun onSubscriptionsLoaded(subscriptions: List<ItaasSubscription>?) = listener.onSVODContent(subscriptions)

            override fun onTvodServiceEnabled() = listener.onWarningBlockTVOD()
        })
    }
}
