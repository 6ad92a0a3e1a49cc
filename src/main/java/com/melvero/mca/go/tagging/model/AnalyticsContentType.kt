package com.melvero.mca.go.tagging.model

/**
 * The kind of list a content was picked from, as the analytics events name it.
 */
enum class AnalyticsContentType {
    UNKNOWN;

    @JvmField
    val value: String = name

    companion object {
        /** The type of the value, UNKNOWN if there is none. */
        @JvmStatic
        fun fromValue(value: String?): AnalyticsContentType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
