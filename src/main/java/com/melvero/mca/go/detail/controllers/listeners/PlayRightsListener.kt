/*
 * Three callbacks, one per play-rights outcome: expired, playable, or playable after a warning.
 */
package com.melvero.mca.go.detail.controllers.listeners

/**
 * Outcome of [com.melvero.mca.go.detail.controllers.PlayRightsController].
 */
interface PlayRightsListener {
    fun onExpiredContent()

    fun onPlayableContent()

    fun onWarningPlayback()
}
