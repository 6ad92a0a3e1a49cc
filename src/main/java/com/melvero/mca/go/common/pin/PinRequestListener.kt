/*
 * Handles one PIN request. A non-null result is added to the use case's pinNumbers, and a failure
 * is recorded as an analytics event named after the PIN type. The callback runs in both cases, so
 * the chain goes on.
 */
package com.melvero.mca.go.common.pin

import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class PinRequestListener(private val useCase: GetDefaultOBPinsUseCase, private val callback: () -> Unit,
        private val pinType: PinType) : GvpRequestListener<DefaultOBPinNumber>() {

    override fun onGvpSuccess(result: DefaultOBPinNumber?) {
        result?.let {  useCase.pinNumbers.add(it) }
        callback.invoke()
    }

    override fun onGvpFailure(exception: GvpException) {
        GetDefaultOBPinsUseCase.addEvent(AnalyticsEventType.PLAYER_ERROR_GVP, exception.code, "${pinType.name}: ${exception.message}")
        callback.invoke()
    }
}
