/*
 * Handles the result of the default PIN request for the login activity. On success, the parental
 * and purchase PINs are handed to the activity and a SetFirstUseRequest is sent for the current
 * session. A failed request is reported as an unknown autologin error. A network error shows the
 * no-connection dialog instead.
 */
package com.melvero.mca.go.login.oidc.activities

import com.melvero.mca.go.common.pin.PinsCallback
import com.melvero.mca.go.login.activities.hybridge.AutologinStatus
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request.uniapi.user.SetFirstUseRequest

class DefaultPinCallback(private val activity: LoginOidcActivity) : PinsCallback {

    /**
     * Parental and purchase pins are stored on the activity, their first use is marked done, then
     * the login goes on (SetFirstUseCallback).
     */
    override fun onSuccess(pinNumbers: List<DefaultOBPinNumber>) {
        // Entries whose PinType is neither parental nor purchase are ignored. With an empty list
        // no PIN is set, but the first-use request is still sent.
        pinNumbers.forEach { number ->
            when(PinType.fromInt(number.type)) {
                PinType.PARENTALCONTROL -> { this@DefaultPinCallback.activity.setParentalPin(number.pin) }
                PinType.PURCHASECONTROL -> { this@DefaultPinCallback.activity.setPurchasePin(number.pin) }
                else -> { }
            }
        }
        GvpClient.execute(SetFirstUseRequest(GvpClient.getSession()), SetFirstUseCallback(this@DefaultPinCallback.activity))
    }

    override fun onFailure() { this@DefaultPinCallback.activity.handleAutologinStatus(AutologinStatus.ERROR_UNKNOWN) }

    override fun onNetworkError() { PlayerDialogs.showNoConnectionDialog(this@DefaultPinCallback.activity) }
}
