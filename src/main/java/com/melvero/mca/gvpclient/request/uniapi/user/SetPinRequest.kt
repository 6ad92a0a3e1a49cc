/*
 * Builds the UserService SetPin call, which sends a PinType and the new PIN.
 */
package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.GvpResponse
import org.codehaus.jackson.type.TypeReference
import java.lang.reflect.Type

/**
 * Replaces the user's PIN of the given type.
 */
class SetPinRequest(session: GvpSession, pinType: PinType, pin: String) : UniapiRequest<Boolean>(session) {
    /**
     * The reply is a Boolean inside the usual envelope.
     */
    override fun getType(): Type = object : TypeReference<GvpResponse<Boolean>>() {}.type

    init {
        servicePath = "UserService.svc/"
        methodName = "SetPin"
        mQueryStringParams.put("pinType", pinType.value().toString())
        // Both values go in the query string through getQueryString, with the type sent as value()
        // and not the enum name.
        mQueryStringParams.put("pin", pin)
    }
}
