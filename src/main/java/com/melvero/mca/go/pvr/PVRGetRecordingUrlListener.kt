/*
 * Handles the reply to a recording URL request and turns it into playback. If the stream type is
 * DASHAVC and the reply has a null or empty URL, it asks PVRDelegate for the same recording again
 * as SS. Otherwise it builds a VodPlayableItem from the schedule, channel, URL and stream type and
 * hands it to PlaybackStarter. The session, schedule and channel are held only so that the second
 * request can be made.
 */
package com.melvero.mca.go.pvr

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.RecordingUrl
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.StreamType
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.eventbus.dispatchers.PlaybackStarter
import com.melvero.mca.go.tagging.model.AnalyticsEventType

class PVRGetRecordingUrlListener(
        private val streamType: StreamType?,
        private val session: GvpSession?,
        private val schedule: PVRRecordingSchedule,
        private val channel: LiveChannel
) : GvpRequestListener<RecordingUrl>() {

    public override fun onGvpSuccess(recordingUrl: RecordingUrl?) {
        PVRDelegate.logCallback()
        "[getRecordingUrl.onGvpRequestSuccess] recordingUrl[${recordingUrl?.url}] streamType[${this.streamType}]".toString()

        // Comprobar si hay que intentar reproducir en SS
        if (this.streamType === StreamType.DASHAVC && recordingUrl?.url.isNullOrEmpty()) {
            // The retry happens only for DASHAVC, so an SS reply with an empty URL goes to the
            // else branch instead.
            PVRDelegate.getRecordingUrl(this.session, this.schedule, this.channel, StreamType.SS)
        } else {
            val item = VodPlayableItem.fromRecordingSchedule(this.schedule, this.channel, recordingUrl?.url, this.streamType)
            PlaybackStarter.startPlayback(item, MediaType.MOVIE, Analytics.defaultValue, Analytics.defaultValue, AnalyticsEventType.UNKNOWN)
        }
    }

    /**
     * A failure is only logged; no playback starts and no dialog is shown.
     */
    public override fun onGvpFailure(e: GvpException?) {
        PVRDelegate.logCallback()
    }
}
