/*
 * Configures a Uniapi request for the personal channel contents of one extension. The init block
 * fills the inherited request settings, and getType names the type the response is parsed into.
 */
package com.melvero.mca.gvpclient.request.channel

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.PersonalChannelContents
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import java.lang.reflect.Type

/**
 * Petición que obtiene la parrilla de Mi Canal
 */
class GetPersonalChannelContentsRequest(session: GvpSession, extensionId: Long) :
    UniapiRequest<List<PersonalChannelContents>>(session) {

    init {
        servicePath = "ChannelService.svc/"
        requestKey = "GetPersonalChannelContents"

        // The Long id is sent as decimal text, so extension 42 becomes extensionId=42.
        mQueryStringParams["extensionId"] = extensionId.toString()

        priority = 0

        retryPolicy = DefaultRetryPolicy()

    }

    override fun getType(): Type = ChannelContentsTypeToken().type


}
