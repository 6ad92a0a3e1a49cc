package com.melvero.mca.go.detail.controllers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.detail.controllers.listeners.PlayRightsListener
import com.melvero.mca.gvpclient.TimeUtils

/**
 * Checks whether the right the user holds on a playable item still lets it play: a right whose
 * end date (epoch seconds, as the rights and rentals give it) has passed is expired; otherwise the
 * item is playable.
 */
class PlayRightsController(private val item: VodPlayableItem) {

    fun start(listener: PlayRightsListener) {
        if (item.expirationDate > 0 && item.expirationDate < TimeUtils.currentTimestamp()) {
            listener.onExpiredContent()
        } else {
            listener.onPlayableContent()
        }
    }
}
