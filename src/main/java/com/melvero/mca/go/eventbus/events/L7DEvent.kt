package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.interfaces.L7DItem

/**
 * Asks the app to open the detail page of a catch-up (last seven days) item.
 */
data class L7DEvent(val item: L7DItem?, val trackId: String?, val uxReference: String?,
                    val eventType: AnalyticsEventType, val index: Int, val contentType: AnalyticsContentType)
