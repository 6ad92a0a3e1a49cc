package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to check the session token (and the last-7-days acceptance).
 */
class TokenEvent
