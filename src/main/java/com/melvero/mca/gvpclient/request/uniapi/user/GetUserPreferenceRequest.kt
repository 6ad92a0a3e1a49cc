/*
 * Builds a UserService request that reads one global user preference by the name the server uses
 * for it. The reply is read as a Boolean through the type token that getType returns.
 */
package com.melvero.mca.gvpclient.request.uniapi.user

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy
import java.lang.reflect.Type

class GetUserPreferenceRequest(session: GvpSession, userPreferenceType: UserPreferenceType) : UniapiRequest<Boolean>(session) {

    override fun getType(): Type = GetUserPreferenceTypeToken().type

    init {
        servicePath = "UserService.svc/"
        methodName = "GetUserPreference"

        // isGlobal is always "true", so callers cannot ask for a preference that is not global.
        mQueryStringParams.put("isGlobal", true.toString())
        // The key is the server-side name, for example "isAuraFTUcompleted", and not the Kotlin
        // constant's name.
        mQueryStringParams.put("name", userPreferenceType.preferenceName)

        retryPolicy = DefaultRetryPolicy()
    }
}
