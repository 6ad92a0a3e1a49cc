package com.melvero.mca.go.common.pin

/**
 * Told when the parental PIN gate is passed.
 */
interface CheckPinUseCaseListener {
    fun onSuccess()
}
