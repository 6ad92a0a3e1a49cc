package com.melvero.mca.go.eventbus.events

/**
 * The user answered the advanced TV (last 7 days) agreement: accepted or not.
 */
class L7DAcceptanceResponseEvent(@JvmField val accepted: Boolean)
