/*
 * Builds a NetworkPvrService request for the URL of one recording. The recording id and stream
 * type go in as query parameters, and the reply is read as a RecordingUrl through the type token
 * that getType returns.
 */
package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.RecordingUrl
import com.melvero.mca.gvpclient.model.type.StreamType
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy
import java.lang.reflect.Type

class GetRecordingUrlRequest(session: GvpSession, recordingId: String, streamType: StreamType) : UniapiRequest<RecordingUrl>(session) {

    override fun getType(): Type = GetRecordingUrlTypeToken().type

    init {
        servicePath = "NetworkPvrService.svc/"
        methodName = "GetRecordingUrl"

        mQueryStringParams.put("recordingId", recordingId)
        // The stream type is sent as the text of its value(), not as the enum constant's name.
        mQueryStringParams.put("streamingType", streamType.value().toString())

        retryPolicy = DefaultRetryPolicy()
    }

}
