package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.LiveSchedule

/**
 * Asks the app to open the detail page of a live programme.
 */
data class LiveDetailEvent(val schedule: LiveSchedule?, val trackId: String?, val uxReference: String?,
                           val eventType: AnalyticsEventType, val index: Int, val contentType: AnalyticsContentType)
