package com.melvero.mca.go.tagging.model

import com.melvero.mca.gvpclient.model.type.EventType

/**
 * What led the user to a content, as the analytics events name it.
 */
enum class AnalyticsEventType : EventType {
    UNKNOWN,
    BROWSE_DRM_INITIALISATION_FAILED,
    BROWSE_NOTIFICATION_REMINDER,
    BROWSE_NOTIFICATION_LIVE_DETAIL,
    BROWSE_NOTIFICATION_VOD_DETAIL,
    BROWSE_MYTV_DETAIL,
    BROWSE_EPG_LIVE_DETAIL,
    BROWSE_EPG_PLAY,
    BROWSE_DETAIL_RECOMMENDATION_SWIPE,
    BROWSE_LIVE_DETAIL_PLAY,
    BROWSE_LIVE_DETAIL_PLAY_FROM_START,
    BROWSE_DETAIL_RECOMMENDATION,
    BROWSE_PURCHASE_MOVIE_ENTER;

    fun value(): String = name

    companion object {
        /** The type of the value, UNKNOWN if there is none. */
        @JvmStatic
        fun fromValue(value: String?): AnalyticsEventType = values().firstOrNull { it.name == value } ?: UNKNOWN
    }
}
