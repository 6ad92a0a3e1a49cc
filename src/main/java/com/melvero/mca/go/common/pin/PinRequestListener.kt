package com.melvero.mca.go.common.pin

import com.melvero.mca.go.analytics.tagging.AnalyticsEventType
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

class PinRequestListener(private val useCase: GetDefaultOBPinsUseCase, private val callback: () -> Unit,
        private val pinType: PinType) : GVPRequestListener<DefaultOBPinNumber>() {

    override fun onGvpRequestSuccess(result: DefaultOBPinNumber?) {
        // Only successful, non-null results are collected.
        result?.let {  useCase.getPinNumbers().add(it) }
        callback.invoke()
    }

    override fun onGvpRequestFailure(exception: GVPClientException) {
        GetDefaultOBPinsUseCase.addEvent(AnalyticsEventType.PLAYER_ERROR_GVP, exception.errorCode, "${pinType.name}: ${exception.message}")
        // The callback runs on failure too, so one failed pin request does not stop the next step.
        callback.invoke()
    }
}
