/*
 * Adapts a no-argument error callback to StartOverEnabledListener.onError.
 */
package com.melvero.mca.go.playback

class StartOverErrorCallback(val outer: StartOverEnabledImpl, val listener: StartOverEnabledListener) : () -> Unit {
    override fun invoke() {
        listener.onError()
    }
}
