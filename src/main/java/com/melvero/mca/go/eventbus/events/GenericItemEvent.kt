package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to open the detail page of the catalogue item [detailId].
 */
data class GenericItemEvent(val detailId: Long, val trackId: String?, val uxReference: String?)
