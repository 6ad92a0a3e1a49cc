package com.melvero.mca.go.pvr

/**
 * Follows the cancellation of a recording: it has started, and it is done.
 */
interface PVRCancelListener {
    fun onLoading()

    fun onCancellationCompleted()
}
