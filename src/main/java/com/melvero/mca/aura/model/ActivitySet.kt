package com.melvero.mca.aura.model

/**
 * One websocket frame: the activities pushed on the stream and the watermark of the last one.
 */
data class ActivitySet(
    val activities: List<Activity<ChannelDataResponse>>?,
    val watermark: String?
)
