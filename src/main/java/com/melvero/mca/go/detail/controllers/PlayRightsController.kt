package com.melvero.mca.go.detail.controllers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.detail.controllers.listeners.PlayRightsListener

/**
 * Checks whether the right the user holds on a playable item still lets it play: a right whose
 * end date has passed is expired; otherwise the item is playable.
 */
class PlayRightsController(private val item: VodPlayableItem) {

    fun start(listener: PlayRightsListener) {
        if (item.expirationDate > 0 && item.expirationDate < System.currentTimeMillis()) {
            listener.onExpiredContent()
        } else {
            listener.onPlayableContent()
        }
    }
}
