/*
 * Builds a NetworkPvrService request that sets or clears the protected flag of one recording. The
 * reply is read as a ProtectRecording through the type token that getType returns.
 */
package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.ProtectRecording
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy
import java.lang.reflect.Type

class ProtectRecordingRequest(session: GvpSession, recordingId: String, protected: Boolean) : UniapiRequest<ProtectRecording>(session) {

    override fun getType(): Type = ProtectRecordingTypeToken().type

    init {
        servicePath = "NetworkPvrService.svc/"
        methodName = "ProtectRecording"

        mQueryStringParams.put("recordingId", recordingId)
        // Boolean.toString gives lowercase "true" or "false", so false clears protection and does
        // not leave the parameter out.
        mQueryStringParams.put("protected", protected.toString())

        retryPolicy = DefaultRetryPolicy()
    }

}
