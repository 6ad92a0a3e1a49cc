/*
 * Kinds of item content. fromString matches names ignoring case, so "series" gives SERIES.
 */
package com.melvero.mca.aura.model.type

enum class ContentType {
    VOD,
    SERIES,
    SEASON,
    EPISODE,
    LIVE_EPISODE,
    LIVE_SCHEDULE;

    companion object {
        /**
         * Text that matches no name gives null.
         */
        fun fromString(s: String): ContentType? = values().firstOrNull { it.name.equals(s, ignoreCase = true) }
    }
}
