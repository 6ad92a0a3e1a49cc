/*
 * Holds one activity as an immutable value whose channel data type is covariant, so an Activity of
 * a ChannelData subtype can be used as an Activity of ChannelData.
 */
package com.melvero.mca.aura.model

import java.util.Date

/**
 * Only type, from, channelId and serviceUrl must be passed; timestamp defaults to the creation
 * time and every other field to null.
 */
data class Activity<out T : ChannelData>(
    val type: String,
    val from: From,
    val channelId: String,
    val serviceUrl: String,
    val timestamp: Date = Date(),
    val locale: String? = null,
    val id: String? = null,
    val localTimestamp: Date? = null,
    val replyToId: String? = null,
    val channelData: T? = null,
    val localTimezone: String? = null,
    val conversation: ConversationAccount? = null,
    val entities: List<ActivityEntity>? = null,
    val text: String? = null,
    val summary: String? = null,
    val speak: String? = null,
    val inputHint: String? = null,
    val attachments: List<Attachment>? = null
)
