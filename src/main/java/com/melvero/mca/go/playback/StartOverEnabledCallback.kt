/*
 * Adapts a Boolean callback to StartOverEnabledListener.onSuccess and passes the value through
 * unchanged.
 */
package com.melvero.mca.go.playback

class StartOverEnabledCallback(val outer: StartOverEnabledImpl, val listener: StartOverEnabledListener) : (Boolean) -> Unit {
    override fun invoke(serviceEnabled: Boolean) {
        listener.onSuccess(serviceEnabled)
    }
}
