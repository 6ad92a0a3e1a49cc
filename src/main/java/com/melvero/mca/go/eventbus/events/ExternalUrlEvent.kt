package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to open a web address outside it.
 */
data class ExternalUrlEvent(val url: String?)
