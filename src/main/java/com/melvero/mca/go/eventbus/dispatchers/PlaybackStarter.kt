/*
 * Posts playback requests on the default EventBus; a subscriber carries them out.
 */
package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.type.MediaType
import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts the playback requests on the BUS.
 */
object PlaybackStarter {

    @JvmStatic
    fun playLive(channelId: Long, trackId: String?, uxReference: String?, eventType: AnalyticsEventType) {
        // Live playback is always requested from start position 0.
        EventBus.getDefault().post(PlayLiveEvent(channelId, trackId, uxReference, eventType, 0L))
    }

    @JvmStatic
    fun startPlayback(item: VodPlayableItem, mediaType: MediaType, trackId: String?, uxReference: String?,
                      eventType: AnalyticsEventType) {
        // The VoD request travels as a DownloadRequestEvent holding the item, the media type and
        // the two tracking ids.
        EventBus.getDefault().post(DownloadRequestEvent(item, mediaType, trackId, uxReference))
    }
}
