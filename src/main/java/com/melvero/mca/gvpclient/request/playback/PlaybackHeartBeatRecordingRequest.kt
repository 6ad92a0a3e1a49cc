/*
 * Configures a heartbeat request that reports playback of a recording. Recording id and heartbeat
 * are always put in the query string, while playback time, subtitle code and audio code are added
 * only when usable. The reply is parsed as Playback.
 */
package com.melvero.mca.gvpclient.request.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.Playback
import com.melvero.mca.gvpclient.request2.GvpRequest
import com.melvero.mca.gvpclient.request.retry.PlaybackRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import java.lang.reflect.Type

/**
 * Playback - PlaybackHeartBeatRecording
 */
class PlaybackHeartBeatRecordingRequest(
    session: GvpSession,
    recordingId: String,
    playbackHeartBeat: String,
    playbackTime: Int,
    audioCode: String? = UNDEFINED,
    subtitleCode: String? = UNDEFINED
) : UniapiRequest<Playback>(session) {

    companion object {
        /**
         * UNDEFINED is null, so leaving out audioCode or subtitleCode in the call drops that
         * parameter from the query string.
         */
        private val UNDEFINED: String? = null
    }

    init {
        servicePath = "PlaybackService.svc/"
        requestKey = "PlaybackHeartBeatRecording"
        mQueryStringParams["recordingId"] = recordingId
        mQueryStringParams["playbackHeartBeat"] = playbackHeartBeat
        // a negative playback time is not sent
        if (playbackTime > -1) {
            mQueryStringParams["playbackTime"] = playbackTime.toString()
        }
        if (subtitleCode != null) {
            mQueryStringParams["subtitleCode"] = subtitleCode
        }
        if (audioCode != null) {
            mQueryStringParams["audioCode"] = audioCode
        }

        // Retries use the shared GvpRequest.retryCount, with 250L as the policy's second argument.
        retryPolicy = PlaybackRetryPolicy(GvpRequest.retryCount, 250L)
    }

    override fun getType(): Type = PlaybackResponseTypeToken().type

}
