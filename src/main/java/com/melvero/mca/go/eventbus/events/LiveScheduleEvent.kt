package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to open the detail page of the programme [detailId].
 */
data class LiveScheduleEvent(val detailId: Long, val trackId: String?, val uxReference: String?)
