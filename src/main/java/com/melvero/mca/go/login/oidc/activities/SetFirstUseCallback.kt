/*
 * Listener for the first-use request. Success and failure both call continueLogin, so a failed
 * request does not stop the login, and the Boolean response is not read.
 */
package com.melvero.mca.go.login.oidc.activities

import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class SetFirstUseCallback(private val activity: LoginOidcActivity) : GvpRequestListener<Boolean>() {

    override fun onGvpSuccess(response: Boolean?) {
        this@SetFirstUseCallback.activity.continueLogin()
    }

    override fun onGvpFailure(exception: GvpException?) { this@SetFirstUseCallback.activity.continueLogin() }
}
