package com.melvero.mca.go.eventbus.events

/**
 * Tells that a VoD item could not be loaded; the screen showing it closes.
 */
class VodErrorEvent
