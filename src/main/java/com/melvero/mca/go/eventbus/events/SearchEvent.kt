package com.melvero.mca.go.eventbus.events

/**
 * Asks the app to search the catalogue for [query] in the field [searchField].
 */
data class SearchEvent(val query: String?, val searchField: Int)
