package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to open the detail page of the subscription [productId].
 */
data class SubscriptionEvent(val productId: Long)
