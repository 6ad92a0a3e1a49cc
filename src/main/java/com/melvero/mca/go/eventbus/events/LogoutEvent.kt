package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to log the user out.
 */
class LogoutEvent
