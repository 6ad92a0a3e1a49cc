/*
 * Builds the PlaybackService heartbeat call sent while a movie's media is playing; the reply is a
 * Boolean.
 */
package com.melvero.mca.gvpclient.request.uniapi.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.GvpResponse
import org.codehaus.jackson.type.TypeReference
import java.lang.reflect.Type

/**
 * Playback - PlaybackHeartBeatMedia: a title's media is still playing at playbackTime (seconds);
 * the answer says whether it may go on.
 */
class PlaybackHeartBeatMediaRequest(
    session: GvpSession,
    movieId: String,
    mediaId: String,
    sourceProductId: String,
    playbackHeartBeat: String,
    playbackTime: Int
) : UniapiRequest<Boolean>(session) {

    init {
        servicePath = "PlaybackService.svc/"
        // No methodName is set, so the URL ends in "PlaybackService.svc/PlaybackHeartBeatMedia".
        requestKey = "PlaybackHeartBeatMedia"
        mQueryStringParams["movieId"] = movieId
        mQueryStringParams["mediaId"] = mediaId
        mQueryStringParams["sourceProductId"] = sourceProductId
        mQueryStringParams["playbackHeartBeat"] = playbackHeartBeat
        // The time is an Int and is sent as its decimal string; for example, 90 becomes "90". The
        // heartbeat value is passed through as given.
        mQueryStringParams["playbackTime"] = playbackTime.toString()
    }

    /**
     * No retry policy is set here, unlike the PlaybackService requests under the playback package.
     */
    override fun getType(): Type = object : TypeReference<GvpResponse<Boolean>>() {}.type
}
