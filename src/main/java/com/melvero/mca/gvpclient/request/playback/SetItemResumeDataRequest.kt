/*
 * Configures a request that saves the resume position of an item. Item id, type and time are
 * always sent, and the audio and subtitle codes only when non-null. The reply is parsed as
 * Boolean.
 */
package com.melvero.mca.gvpclient.request.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.request2.GvpRequest
import com.melvero.mca.gvpclient.request.retry.PlaybackRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import java.lang.reflect.Type

/**
 * Boolean - SetItemResumeData
 */
class SetItemResumeDataRequest(
    session: GvpSession,
    itemId: Long,
    itemType: ItemType,
    time: Int,
    audioCode: String? = UNDEFINED,
    subtitleCode: String? = UNDEFINED
) : UniapiRequest<Boolean>(session) {

    companion object {
        private val UNDEFINED: String? = null
    }

    init {
        requestKey = "SetItemResumeData"
        servicePath = "PlaybackService.svc/"

        mQueryStringParams["itemId"] = itemId.toString()
        // The enum travels as its value() number rendered as text, not as its name.
        mQueryStringParams["itemType"] = itemType.value().toString()
        // Unlike the heartbeat request, time is sent even when negative, since there is no range
        // check here.
        mQueryStringParams["time"] = time.toString()

        if (audioCode != null) {
            mQueryStringParams["audioCode"] = audioCode
        }
        if (subtitleCode != null) {
            mQueryStringParams["subtitleCode"] = subtitleCode
        }

        // These are the same retry settings as the heartbeat request: the shared retry count and
        // 250L.
        retryPolicy = PlaybackRetryPolicy(GvpRequest.retryCount, 250L)
    }

    override fun getType(): Type = BooleanResponseTypeToken().type

}
