/*
 * Builds the PlaybackService call that fetches the resume data of one item by its numeric id.
 */
package com.melvero.mca.gvpclient.request.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.ResumeData
import com.melvero.mca.gvpclient.request.retry.PlaybackRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import java.lang.reflect.Type

/**
 * The resume point of one item (PlaybackService GetItemResumeData); null when none is saved.
 */
class GetItemResumeDataRequest(session: GvpSession, itemId: Long) : UniapiRequest<ResumeData>(session) {

    init {
        // methodName is left null, so requestKey names the operation, giving the URL endpoint +
        // "PlaybackService.svc/GetItemResumeData".
        requestKey = "GetItemResumeData"
        servicePath = "PlaybackService.svc/"
        mQueryStringParams["itemId"] = itemId.toString()
        // The no-argument PlaybackRetryPolicy takes the DefaultRetryPolicy defaults.
        retryPolicy = PlaybackRetryPolicy()
    }

    override fun getType(): Type = SingleResumeDataTypeToken().type
}
