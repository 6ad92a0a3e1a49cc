package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.interfaces.BannerItem

/**
 * Asks the app to open the detail page a banner points at.
 */
data class BannerEvent(val banner: BannerItem?, val eventType: AnalyticsEventType?)
