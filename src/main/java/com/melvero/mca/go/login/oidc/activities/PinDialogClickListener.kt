/*
 * Click handler that opens the login dialog on the activity's support fragment manager, filled
 * with the PIN dialog info from PayTVConfiguration.
 */
package com.melvero.mca.go.login.oidc.activities

import android.view.View
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.login.image.LoginDialog

class PinDialogClickListener(private val activity: LoginOidcActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        LoginDialog.show(this@PinDialogClickListener.activity.supportFragmentManager, PayTVConfiguration.getPinDialogInfo())
    }
}
