package com.melvero.mca.go.tagging.model

/**
 * What led the user to a content, as the analytics events name it.
 */
enum class AnalyticsEventType {
    UNKNOWN,
    BROWSE_DRM_INITIALISATION_FAILED,
    BROWSE_NOTIFICATION_REMINDER,
    BROWSE_MYTV_DETAIL
}
