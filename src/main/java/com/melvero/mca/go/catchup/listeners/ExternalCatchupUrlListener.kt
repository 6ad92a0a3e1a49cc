/*
 * Callback for the URL lookup; success may carry a null URL.
 */
package com.melvero.mca.go.catchup.listeners

interface ExternalCatchupUrlListener {
    fun onExternalCatchupUrlSuccess(externalUrl: String?)
    fun onExternalCatchupUrlError()
}
