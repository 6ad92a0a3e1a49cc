/*
 * Handles the result of a GVP session request. On success it starts the PIN lookup with the
 * parental control PIN. On error it calls onFailure on the use case's listener and records an
 * analytics event.
 */
package com.melvero.mca.go.common.pin

import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class DefaultOBPinsSessionListener(private val useCase: GetDefaultOBPinsUseCase) : GVPSessionListener {

    override fun onSession(session: GvpSession) {
        GetDefaultOBPinsUseCase.getParentalControlPin(useCase, session)
    }

    override fun onError(exception: GvpException) {
        useCase.listener?.onFailure()
        GetDefaultOBPinsUseCase.addEvent(AnalyticsEventType.PLAYER_ERROR_GVP, exception.code,
                "getGvpSession: ${exception.message}")
    }
}
