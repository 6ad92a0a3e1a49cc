/*
 * Configures a paginated Uniapi request for the user's resume data. Offset and limit go straight
 * to the paginated base class, while the init block sets the key, path, priority and a playback
 * retry policy.
 */
package com.melvero.mca.gvpclient.request.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.request.retry.PlaybackRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiPaginatedRequest
import java.lang.reflect.Type

/**
 * Petición para pedir los datos de "Continue watching", los renglones de vuelta a empezar
 */
class GetUserItemsResumeDataRequest(session: GvpSession, offset: Int, limit: Int) :
    UniapiPaginatedRequest<ItemResumeData>(session, offset, limit) {

    init {
        requestKey = "GetUserItemsResumeData"
        servicePath = "PlaybackService.svc/"

        priority = 0

        // Unlike the heartbeat and resume-save requests, this uses the policy's no-argument
        // constructor instead of passing a retry count and 250L.
        retryPolicy = PlaybackRetryPolicy()
    }

    override fun getType(): Type = ItemResumeDataTypeToken().type

}
