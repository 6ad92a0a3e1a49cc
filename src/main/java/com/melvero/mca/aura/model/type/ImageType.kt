/*
 * Kinds of image. fromString ignores case, so "landscape_cover" gives LANDSCAPE_COVER and unknown
 * text gives null.
 */
package com.melvero.mca.aura.model.type

enum class ImageType {
    COVER,
    BANNER,
    VIDEOFRAME,
    LANDSCAPE_COVER,
    LOGO,
    ICON,
    PORTRAIT_COVER;

    companion object {
        fun fromString(s: String): ImageType? = values().firstOrNull { it.name.equals(s, ignoreCase = true) }
    }
}
