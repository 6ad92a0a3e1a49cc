package com.melvero.mca.go.common.pin

import com.melvero.mca.go.analytics.tagging.AnalyticsEventType
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GVPSession
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

class DefaultOBPinsSessionListener(private val useCase: GetDefaultOBPinsUseCase) : GVPSessionListener {

    /**
     * A valid session starts the pin requests with the parental control pin.
     */
    override fun onSessionRequestSuccess(session: GVPSession) {
        useCase.getParentalControlPin(session)
    }

    /**
     * On session failure no pin is requested; the listener gets onFailure and the error is
     * recorded for analytics.
     */
    override fun onSessionRequestFailure(exception: GVPClientException) {
        useCase.getListener()?.onFailure()
        GetDefaultOBPinsUseCase.addEvent(AnalyticsEventType.PLAYER_ERROR_GVP, exception.errorCode,
                "getGVPSession: ${exception.message}")
    }
}
