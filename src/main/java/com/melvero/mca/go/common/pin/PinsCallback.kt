package com.melvero.mca.go.common.pin

import com.melvero.mca.gvpclient.model.DefaultOBPinNumber

/**
 * Receives the default PINs, or why they could not be fetched.
 */
interface PinsCallback {
    fun onSuccess(pins: List<DefaultOBPinNumber>)
    fun onFailure()
    fun onNetworkError()
}
