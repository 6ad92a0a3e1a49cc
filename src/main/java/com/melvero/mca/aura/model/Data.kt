/*
 * One catalogue item of an answer. Nullable types mark the parts that may be absent, such as
 * formats, providers, roles, seasons and live times. The nested types hold tracking, seasons and
 * episodes.
 */
package com.melvero.mca.aura.model

/**
 * A catalogue item of an answer, as the assistant's backend sends it.
 */
data class Data(
    val id: String,
    val title: String,
    val duration: Int,
    val synopsis: String,
    val age_rating: AgeRating,
    val content_type: String,
    val video_formats: List<VideoFormat>?,
    val images: List<Image>,
    val commercialization_type: String,
    val providers: List<Provider>?,
    val roles: List<Role>?,
    val genres: List<Genre>?,
    val packages: List<String>?,
    val tracking_info: TrackingInfo?,
    val series_title: String?,
    val series_id: String?,
    val expiration_date: String,
    val default_language_order: List<String>?,
    val device_types_playback: List<DeviceTypePlayback>?,
    val seasons: List<Season>?,
    val channel_id: String?,
    val start_time: String?,
    val end_time: String?
) {
    /**
     * An optional tracking id and type for the item.
     */
    data class TrackingInfo(
        val id: String?,
        val type: String?
    )

    /**
     * A series season with a number and title. completed_season flags whether it is complete, and
     * episodes may be absent.
     */
    data class Season(
        val title: String,
        val id: String,
        val number: Int,
        val completed_season: Boolean,
        val episodes: List<Episode>?
    )

    /**
     * An episode with its id, number and title.
     */
    data class Episode(
        val id: String,
        val number: Int,
        val title: String
    )
}
