package com.melvero.mca.go.common.widgets.layouts

import android.view.View
import com.melvero.mca.go.eventbus.dispatchers.PlaybackStarter
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.LiveSchedule

/**
 * @constructor creates a new listener.
 *
 * @param schedule the schedule that this view is representing.
 */
internal class ChannelPlayingInCcClickListener (
        /**
         * the schedule that this view is representing.
         */
        val schedule: LiveSchedule,
        /**
         * the track ID where this view is contained (if any). It could be `null`.
         */
        val trackId: String?,
        /**
         * the information of the view that launches playback.
         */
        val uxReference: String?,
        /**
         * the analytics event type passed on when starting playback.
         */
        val callback: AnalyticsEventType?
) : View.OnClickListener {

    /**
     * Same behaviour as ChannelPlaybackClickListener. The clicked view is ignored, and the channel
     * ID is read from the schedule at click time. A null trackId goes to
     * PlaybackStarter.playLive unchanged; a null callback goes as UNKNOWN.
     */
    override fun onClick(view: View?) {
        val tagEvent: String? = String.format("[setChannelPlayback]: channelId[%s] trackId[%s] uxReference[%s]", schedule.channelId, trackId, uxReference)

        // Start playback.
        PlaybackStarter.playLive(schedule.channelId, trackId, uxReference, callback ?: AnalyticsEventType.UNKNOWN)
    }
}
