package com.melvero.mca.go.login.oidc.activities

import com.melvero.mca.go.common.usecases.pin.GetDefaultPinNumberListener
import com.melvero.mca.go.login.activities.hybridge.AutologinStatus
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import com.melvero.mca.gvpclient.model.type.PinType

class DefaultPinCallback(private val activity: LoginOidcActivity) : GetDefaultPinNumberListener {

    /**
     * Parental and purchase pins are stored on the activity; each entry of any other pin type
     * calls continueLogin().
     */
    override fun onPinNumbers(pinNumbers: List<DefaultOBPinNumber>) {
        if (pinNumbers.isNotEmpty()) {
            pinNumbers.forEach { number ->
                when(number.pinType) {
                    PinType.PARENTALCONTROL -> { this@DefaultPinCallback.activity.setParentalPin(number.defaultValue) }
                    PinType.PURCHASECONTROL -> { this@DefaultPinCallback.activity.setPurchasePin(number.defaultValue) }
                    else -> { this@DefaultPinCallback.activity.continueLogin() }
                }
            }
        }
    }

    /**
     * Session errors end login with ERROR_UNKNOWN, while network errors only show a no-connection
     * dialog.
     */
    override fun OnErrorSession() { this@DefaultPinCallback.activity.handleAutologinStatus(AutologinStatus.ERROR_UNKNOWN) }

    override fun OnErrorNetwork() { PlayerDialogs.showNoConnectionDialog(this@DefaultPinCallback.activity) }
}
