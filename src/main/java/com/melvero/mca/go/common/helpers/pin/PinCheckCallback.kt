package com.melvero.mca.go.common.helpers.pin

/**
 * Told when the parental PIN gate is passed, or that it could not be checked for want of a network.
 */
interface PinCheckCallback {
    fun onSuccess()

    fun onConnectionError()
}
