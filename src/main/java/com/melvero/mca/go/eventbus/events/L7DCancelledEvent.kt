package com.melvero.mca.go.eventbus.events

/**
 * The user closed the advanced TV (last 7 days) agreement without answering.
 */
class L7DCancelledEvent
