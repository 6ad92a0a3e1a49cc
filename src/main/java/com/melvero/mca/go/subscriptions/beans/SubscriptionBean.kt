package com.melvero.mca.go.subscriptions.beans

/**
 * A subscription as a list shows it: name, banner image, description, price and how often it is charged.
 */
data class SubscriptionBean(val id: Long, val title: String, val imageUrl: String, val description: String,
                            val price: String, val recurrence: String)
