package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.GvpResponse
import org.codehaus.jackson.type.TypeReference
import java.lang.reflect.Type

/**
 * Marks the first use of the user's PINs as done (the welcome page has shown the default ones).
 */
class SetFirstUseRequest(session: GvpSession) : UniapiRequest<Boolean>(session) {
    override fun getType(): Type = object : TypeReference<GvpResponse<Boolean>>() {}.type

    init {
        servicePath = "UserService.svc/"
        methodName = "SetFirstUse"
    }
}
