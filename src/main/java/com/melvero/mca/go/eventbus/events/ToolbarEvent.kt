package com.melvero.mca.go.eventbus.events

/**
 * Asks the screen frame to show [title] in its toolbar.
 */
data class ToolbarEvent(val title: String?)
