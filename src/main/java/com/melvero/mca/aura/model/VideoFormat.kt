/*
 * One format of an item: its URL, quality, DRM type, streaming and media type, and languages.
 */
package com.melvero.mca.aura.model

data class VideoFormat(
    val id: String,
    val auto_bitrate: Boolean,
    val DRM_type: String,
    val public_url: String,
    val quality: String,
    val streaming_type: String,
    val media_type: String,
    val compatibility_type: String,
    val languages: List<String>
)
