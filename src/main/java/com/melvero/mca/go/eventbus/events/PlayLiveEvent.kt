package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsEventType

/**
 * Asks the app to play a live channel.
 */
data class PlayLiveEvent(val channelId: Long, val trackId: String?, val uxReference: String?,
                         val eventType: AnalyticsEventType, val startPosition: Long)
