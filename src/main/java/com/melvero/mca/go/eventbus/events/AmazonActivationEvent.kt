package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to open the Amazon account activation page at [url].
 */
data class AmazonActivationEvent(val url: String?)
