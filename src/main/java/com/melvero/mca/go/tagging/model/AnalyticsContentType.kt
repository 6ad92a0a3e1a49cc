package com.melvero.mca.go.tagging.model

/**
 * The kind of list a content was picked from, as the analytics events name it.
 */
enum class AnalyticsContentType {
    UNKNOWN
}
