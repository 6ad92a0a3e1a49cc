/*
 * Receives the outcome of a start over check: an enabled flag, or an error.
 */
package com.melvero.mca.go.playback

interface StartOverEnabledListener {

    fun onSuccess(serviceEnabled: Boolean)

    fun onError()

}
