/*
 * Fetches the default PINs once connectivity is confirmed. With a network, a GVP session is
 * requested through DefaultOBPinsSessionListener; without one, the listener's onNetworkError is
 * called instead. The companion helpers request PINs on a given session: getParentalControlPin
 * asks for the parental-control PIN with a PurchaseControlPinCallback, and getPurchaseControlPin
 * asks for the purchase-control PIN with a PinNumbersDeliveryCallback. Every request goes through
 * getPin, which pairs the action and PIN type with this instance in a PinRequestListener.
 * pinNumbers starts empty and is reachable by those listeners through the instance.
 */
package com.melvero.mca.go.common.pin

import android.content.Context
import com.melvero.mca.go.common.device.NetworkUtils
import com.melvero.mca.go.common.usecases.UseCase
import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import com.melvero.mca.gvpclient.model.type.EventType
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request.uniapi.user.PinRequest
import java.lang.ref.WeakReference
import java.util.ArrayList

class GetDefaultOBPinsUseCase(private val context: WeakReference<Context>, internal var listener: PinsCallback?) : UseCase {
    internal var pinNumbers: MutableList<DefaultOBPinNumber> = ArrayList<DefaultOBPinNumber>()

    companion object {
        private val TAG = GetDefaultOBPinsUseCase::class.java.simpleName

        fun addEvent(type: EventType, code: Int? = null, extraInfo: String = "") {
            logEvent(type, code, extraInfo)
        }

        private fun logEvent(type: EventType, code: Int?, extraInfo: String) {
            val msg = StringBuilder()
            msg.append(type.toString())
            // Code and extra info are appended only when present, so a type with code 404 and no
            // extra text becomes the type followed by ", 404".
            if (code != null) msg.append(", ").append(code)
            if (extraInfo.isNotEmpty()) msg.append(", ").append(extraInfo)
            val result: String = msg.toString()
        }

        fun getPurchaseControlPin(event: GetDefaultOBPinsUseCase, obSession: GvpSession) {
            val listener = PinNumbersDeliveryCallback(event)
            event.getPin(obSession, PinType.PURCHASECONTROL, listener)
        }

        fun getParentalControlPin(context: GetDefaultOBPinsUseCase, obSession: GvpSession) {
            val action = PurchaseControlPinCallback(context, obSession)
            context.getPin(obSession, PinType.PARENTALCONTROL, action)
        }
    }

    operator fun invoke() {
        if (NetworkUtils.isConnected(context.get())) {
            GvpClient.requestSession(context.get(), DefaultOBPinsSessionListener(this))
        } else {
            listener?.onNetworkError()
            logEvent(AnalyticsEventType.PLAYER_ERROR_NETWORK, null, "")
        }
    }

    /**
     * Clearing drops the listener, so a later network error reaches no one.
     */
    override fun onClear() {
        listener = null
        context.clear()
    }

    /**
     * This is private, so PIN requests start only from this class or its companion helpers, and
     * each carries this instance into its PinRequestListener.
     */
    private fun getPin(obSession: GvpSession, pinType: PinType, listener: () -> Unit) {
        val request = PinRequest(obSession, pinType)
        GvpClient.execute(request, PinRequestListener(this, listener, pinType))
    }
}
