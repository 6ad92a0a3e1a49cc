package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.interfaces.VoDItem

/**
 * Asks the app to open the detail page of a VoD item.
 */
data class VodEvent(val item: VoDItem?, val trackId: String?, val uxReference: String?,
                    val eventType: AnalyticsEventType, val index: Int, val contentType: AnalyticsContentType)
