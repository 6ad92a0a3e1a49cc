package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.type.ProductType

/**
 * Asks the app to open the detail page of the product [productId].
 */
data class ProductEvent(val productId: Long, val productType: ProductType?, val trackId: String?, val uxReference: String?,
                        val eventType: AnalyticsEventType?)
