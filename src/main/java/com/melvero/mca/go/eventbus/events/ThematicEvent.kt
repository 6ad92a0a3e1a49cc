package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel

/**
 * Asks the app to open the thematic screen of a category, and of one of its subcategories.
 */
data class ThematicEvent(val category: ItaasChannel?, val subcategory: ItaasChannel?, val eventType: AnalyticsEventType?)
