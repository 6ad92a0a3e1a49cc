/*
 * Builds the PlaybackService call with the SetMovieResumeData operation, whose reply is a Boolean.
 */
package com.melvero.mca.gvpclient.request.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.request2.GvpRequest
import com.melvero.mca.gvpclient.request.retry.PlaybackRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import java.lang.reflect.Type

/**
 * Boolean - SetMovieResumeData: saves the resume point of a movie with its subtitle id and audio code.
 */
class GetMovieResumeDataRequest(session: GvpSession, movieId: String, time: Int, subtitleId: Int, audioCode: String?) :
    UniapiRequest<Boolean>(session) {

    init {
        requestKey = "SetMovieResumeData"
        servicePath = "PlaybackService.svc/"
        mQueryStringParams["movieId"] = movieId
        mQueryStringParams["time"] = time.toString()
        mQueryStringParams["subtitleId"] = subtitleId.toString()
        // A null audioCode leaves that key out of the query altogether, rather than sending an
        // empty value.
        if (audioCode != null) {
            mQueryStringParams["audioCode"] = audioCode
        }
        // This tries GvpRequest.retryCount times with a backoff multiplier of 1, so every wait is
        // 250 ms (250, 250, 250…) and never grows.
        retryPolicy = PlaybackRetryPolicy(GvpRequest.retryCount, 250L)
    }

    override fun getType(): Type = BooleanResponseTypeToken().type
}
