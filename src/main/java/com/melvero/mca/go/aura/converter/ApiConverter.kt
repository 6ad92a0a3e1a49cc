/*
 * Builds the client catalogue model from a content answer: toItaasGenericCatalogItem copies the
 * flat fields of Data and hands each nested list to the other extension functions here, which map
 * images, roles, genres, packages and video formats. String ids become Long ids through
 * ErrorLogger.toId, and date strings become epoch seconds through toTimestamp. Type strings are
 * looked up with fromString and mapped onto the client enums, falling to UNKNOWN or being skipped
 * when no branch matches. The only outside state read is the device type held by the
 * PayTVConfiguration singleton, used to pick the allowed playback quality.
 */
package com.melvero.mca.go.aura.converter

import com.google.api.client.util.DateTime
import com.melvero.mca.aura.model.AgeRating
import com.melvero.mca.aura.model.Data
import com.melvero.mca.aura.model.DeviceTypePlayback
import com.melvero.mca.aura.model.Genre
import com.melvero.mca.aura.model.Image
import com.melvero.mca.aura.model.Provider
import com.melvero.mca.aura.model.Role
import com.melvero.mca.aura.model.VideoFormat
import com.melvero.mca.aura.model.type.ContentType
import com.melvero.mca.aura.model.type.ImageType
import com.melvero.mca.aura.model.type.RoleType
import com.melvero.mca.gvpclient.util.ErrorLogger
import com.melvero.mca.gvpclient.model.Language
import com.melvero.mca.gvpclient.model.Media
import com.melvero.mca.gvpclient.model.MediaUrl
import com.melvero.mca.gvpclient.model.Staff
import com.melvero.mca.gvpclient.model.itaas.ItaasDrmType
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.itaas.ItaasImage
import com.melvero.mca.gvpclient.model.itaas.ItaasImages
import com.melvero.mca.gvpclient.model.itaas.ItaasQualityType
import com.melvero.mca.gvpclient.model.itaas.ItaasRelations
import com.melvero.mca.gvpclient.model.itaas.ItaasStreamingType
import com.melvero.mca.gvpclient.model.type.CatalogItemType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.go.common.config.PayTVConfiguration

fun Data.toItaasGenericCatalogItem(): ItaasGenericCatalogItem {
    return ItaasGenericCatalogItem().apply {
        pid = this@toItaasGenericCatalogItem.id
        // The numeric id is derived from pid, so pid must be assigned first; moving this line
        // above the previous one would convert a null or stale value.
        this.id = ErrorLogger.toId(this.pid)
        title = this@toItaasGenericCatalogItem.title
        duration = this@toItaasGenericCatalogItem.duration
        shortDescription = this@toItaasGenericCatalogItem.synopsis
        // Both the short and the long description take the same synopsis text.
        description = this@toItaasGenericCatalogItem.synopsis
        ageRating = this@toItaasGenericCatalogItem.age_rating.toUniapiId()
        ageRatingPid = this@toItaasGenericCatalogItem.age_rating.id
        type = this@toItaasGenericCatalogItem.content_type.toCatalogItemType()
        relations = ItaasRelations().apply {
            // Every video format's id is kept here, including auto-bitrate ones, while medias
            // below drops those, so the two lists can differ in length.
            mediaPids = this@toItaasGenericCatalogItem.video_formats?.toMediaPidList()
        }
        images = this@toItaasGenericCatalogItem.images.toItaasImages()
        commercializationType = this@toItaasGenericCatalogItem.commercialization_type
        // Picks the first provider whose id contains "TRP"; for ids ["A1", "TRP7"] the result is
        // ErrorLogger.toId("TRP7"), and with no match or no provider list it is 0.
        transparentProvider = this@toItaasGenericCatalogItem.providers?.filter {
            it.id.contains("TRP")
        }?.let {
            if (it.isNotEmpty()) ErrorLogger.toId(it[0].id) else 0L
        } ?: 0L
        staff = this@toItaasGenericCatalogItem.roles?.toStaffList()
        genres = this@toItaasGenericCatalogItem.genres?.toGenreList()
        subscriptions = this@toItaasGenericCatalogItem.packages?.toUniapiIdList()
        trackId = this@toItaasGenericCatalogItem.tracking_info?.id
        uxReference = this@toItaasGenericCatalogItem.tracking_info?.type
        seriesName = this@toItaasGenericCatalogItem.series_title
        seriesId = ErrorLogger.toId(this@toItaasGenericCatalogItem.series_id)
        // A live programme's name, channel and airing, as the live cover and sheet read them.
        name = this@toItaasGenericCatalogItem.title
        channelId = ErrorLogger.toId(this@toItaasGenericCatalogItem.channel_id)
        startTime = this@toItaasGenericCatalogItem.start_time.toTimestamp()
        endTime = this@toItaasGenericCatalogItem.end_time.toTimestamp()
        medias = this@toItaasGenericCatalogItem.video_formats?.toMediaList()
        availableUntil = this@toItaasGenericCatalogItem.expiration_date.toTimestamp()
        defaultLanguageOrders = this@toItaasGenericCatalogItem.default_language_order?.let { it1 -> ErrorLogger.join(it1) }
        // Stays 0 when the answer has no device playback list at all.
        aftdQualities = this@toItaasGenericCatalogItem.device_types_playback?.toAftdQualities() ?: 0

        // A season's id is converted to a Long but each episode keeps its id as given; a season
        // without episodes gets an empty list rather than null.
        seasons = this@toItaasGenericCatalogItem.seasons?.map { season ->
            com.melvero.mca.gvpclient.model.Season(
                season.title,
                ErrorLogger.toId(season.id),
                season.number,
                season.completed_season,
                season.episodes?.map {
                    com.melvero.mca.gvpclient.model.Episode(it.id, it.number, it.title)
                } ?: listOf()
            )
        }
    }
}

/**
 * A null rating passes a null id on to ErrorLogger.toId.
 */
fun AgeRating?.toUniapiId(): Long = ErrorLogger.toId(this?.id)
fun List<String>.toUniapiIdList(): List<Long> = this.map { ErrorLogger.toId(it) }

/**
 * All seven lists are created empty before the loop, so the safe-call adds below always reach a
 * list and every list is non-null on return, even for no images.
 */
fun List<Image>.toItaasImages(): ItaasImages {
    return ItaasImages().apply {
        videoFrames = mutableListOf()
        covers = mutableListOf()
        banners = mutableListOf()
        portraitCovers = mutableListOf()
        logos = mutableListOf()
        icons = mutableListOf()
        landscapeCovers = mutableListOf()

        this@toItaasImages.forEach {
            // Displayed and source sizes are both the image's own height and width, and the class
            // is fixed at "0".
            val tempItaasImage = ItaasImage().apply {
                height = it.height
                width = it.width
                url = it.url
                sourceHeight = it.height
                sourceWidth = it.width
                sourceImageFormat = it.format
                imageClass = "0"
            }

            // An image whose type matches none of the branches is dropped without error.
            when (ImageType.fromString(it.type)) {
                ImageType.COVER -> {
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.COVER.value()
                    covers?.add(tempItaasImage)
                }

                ImageType.BANNER -> {
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.BANNER.value()
                    banners?.add(tempItaasImage)
                }

                ImageType.VIDEOFRAME -> {
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.VIDEOFRAME.value()
                    videoFrames?.add(tempItaasImage)
                }

                ImageType.LANDSCAPE_COVER -> {
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.LANDSCAPE_COVER.value()
                    landscapeCovers?.add(tempItaasImage)
                }

                ImageType.LOGO -> {
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.LOGO.value()
                    logos?.add(tempItaasImage)
                }

                ImageType.ICON -> {
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.ICON.value()
                    icons?.add(tempItaasImage)
                }

                ImageType.PORTRAIT_COVER -> {
                    // Portrait covers are stored under the client's PORTRAIT_ART type value, not a
                    // portrait-cover one.
                    tempItaasImage.type = com.melvero.mca.gvpclient.model.type.ImageType.PORTRAIT_ART.value()
                    portraitCovers?.add(tempItaasImage)
                }

                else -> {}
            }
        }
    }
}

/**
 * Each role yields one Staff per entry, all with id -1 and the same role value; a DIRECTOR role
 * with entries ["A", "B"] gives two directors, and an unmatched type gives UNKNOWN.
 */
fun List<Role>.toStaffList(): List<Staff> {
    return this.flatMap { role ->
        val roleType = when (RoleType.fromString(role.type)) {
            RoleType.DIRECTOR -> com.melvero.mca.gvpclient.model.type.RoleType.DIRECTOR
            RoleType.ACTOR -> com.melvero.mca.gvpclient.model.type.RoleType.ACTOR
            else -> com.melvero.mca.gvpclient.model.type.RoleType.UNKNOWN
        }.value()

        role.entries.map {
            Staff().apply {
                this.role = roleType
                id = -1
                name = it
            }
        }
    }
}

/**
 * Keeps provider ids as strings, in order.
 */
fun List<Provider>.toPidList(): List<String> = this.map { it.id }

/**
 * Compares each entry against the configured device type; when timeUtils is null the comparison is
 * against null, so only entries whose device_type is also null can match.
 */
private fun List<DeviceTypePlayback>.toAftdQualities(): Int {
    this.filter { it.device_type == PayTVConfiguration.getInstance().timeUtils?.deviceTypes }.also {
        if (it.isNotEmpty()) {
            // This return leaves the whole function from inside the also block, so the first
            // matching entry's max quality wins and the NONE fallback is skipped.
            return ItaasQualityType.fromString(it[0].max_allowed_quality).intValue
        }
    }
    return ItaasQualityType.NONE.intValue
}

/**
 * DateTime.value is in milliseconds since the epoch, so this returns whole seconds. For example,
 * "1970-01-01T00:00:01.500Z" gives 1500 ms, which becomes 1. An answer without a date gives 0.
 */
fun String?.toTimestamp(): Long = this?.let { DateTime(it).value / 1000 } ?: 0L

/**
 * Keeps video format ids as strings, in order, without filtering.
 */
fun List<VideoFormat>.toMediaPidList(): List<String> = this.map { it.id }

/**
 * Auto-bitrate formats are left out; every other format becomes one Media with its DRM, quality,
 * streaming and media types mapped to client values.
 */
private fun List<VideoFormat>.toMediaList(): List<Media> {
    return this.filter { !it.auto_bitrate }
        .map {
            Media().apply {
                id = ErrorLogger.toId(it.id)
                drm = ItaasDrmType.fromString(it.DRM_type).intValue
                mediaUrl = MediaUrl().apply { url = it.public_url }
                quality = ItaasQualityType.fromString(it.quality).intValue
                playType = ItaasStreamingType.fromString(it.streaming_type).intValue
                type = MediaType.fromString(it.media_type).value()

                try {
                    compatibilityType = it.compatibility_type.toInt()
                } catch (e: Exception) {
                    // a non-numeric compatibility type leaves the field unset
                }

                // Only the first language code is kept; with no languages the Media's languages
                // field is not touched.
                if (it.languages.isNotEmpty()) {
                    languages = mutableListOf()
                    languages.add(Language().apply { code = it.languages[0] })
                }
            }
        }
}

/**
 * Both live content types collapse into LIVEPROGRAM, so the client cannot tell a live episode from
 * a schedule entry by type alone.
 */
fun String.toCatalogItemType(): CatalogItemType {
    return when (ContentType.fromString(this)) {
        ContentType.VOD -> CatalogItemType.MOVIE
        ContentType.SERIES -> CatalogItemType.SERIE
        ContentType.SEASON -> CatalogItemType.SEASON
        ContentType.EPISODE -> CatalogItemType.EPISODE
        ContentType.LIVE_EPISODE -> CatalogItemType.LIVEPROGRAM
        ContentType.LIVE_SCHEDULE -> CatalogItemType.LIVEPROGRAM
        else -> CatalogItemType.UNKNOWN
    }
}

/**
 * The genre id is converted through ErrorLogger.toId and the name copied as given.
 */
fun List<Genre>.toGenreList(): List<com.melvero.mca.gvpclient.model.Genre> {
    return this.map {
        com.melvero.mca.gvpclient.model.Genre(ErrorLogger.toId(it.id)).apply {
            name = it.name
        }
    }
}
