/*
 * Builds a UserService request that writes one global user preference. It uses the same isGlobal
 * and name parameters as the reading request, and the reply is read as a Boolean.
 */
package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy
import java.lang.reflect.Type

class SetUserPreferenceRequest(session: GvpSession, userPreferenceType: UserPreferenceType) : UniapiRequest<Boolean>(session) {

    override fun getType(): Type = SetUserPreferenceTypeToken().type

    init {
        servicePath = "UserService.svc/"
        methodName = "SetUserPreference"

        mQueryStringParams.put("isGlobal", true.toString())
        mQueryStringParams.put("name", userPreferenceType.preferenceName)
        // The value is fixed at "true" and the constructor takes no value argument, so this
        // request can set a preference but can never clear it.
        mQueryStringParams.put("value", true.toString())

        retryPolicy = DefaultRetryPolicy()
    }
}
