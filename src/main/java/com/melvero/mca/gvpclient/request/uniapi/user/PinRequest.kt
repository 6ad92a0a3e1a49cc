/*
 * Builds the UserService GetDefaultPin call for one PinType.
 */
package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.GvpResponse
import org.codehaus.jackson.type.TypeReference
import java.lang.reflect.Type

/**
 * The user's default PIN of the given type.
 */
class PinRequest(session: GvpSession, pinType: PinType) : UniapiRequest<DefaultOBPinNumber>(session) {
    /**
     * The anonymous TypeReference keeps GvpResponse<DefaultOBPinNumber> intact for the parser.
     */
    override fun getType(): Type = object : TypeReference<GvpResponse<DefaultOBPinNumber>>() {}.type

    init {
        servicePath = "UserService.svc/"
        methodName = "GetDefaultPin"
        // The enum goes out as its value() turned into a String, not as the enum's name.
        mQueryStringParams.put("pinType", pinType.value().toString())
    }
}
