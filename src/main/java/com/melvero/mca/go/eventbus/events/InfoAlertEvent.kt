package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to show an information dialog with the given string resources.
 */
data class InfoAlertEvent(val titleRes: Int, val messageRes: Int)
