/*
 * Turns the GVP client's session callbacks into login states on the login view model: an error
 * publishes LoginStateSessionFailure, and a new session is installed before
 * LoginStateSessionSuccess is published.
 */
package com.melvero.mca.go.login.viewmodel

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class LoginSessionListener(private val viewModel: LoginViewModel) : GVPSessionListener {

    override fun onError(gvpClientexception: GvpException?) {
        viewModel.mutableState.value = LoginStateSessionFailure
    }

    override fun onSession(gvpSession: GvpSession?) {
        // Stored session data is cleared before the new session is set, so success is reported
        // only after the swap.
        LoginViewModel.clearSessionData()
        GvpClient.setSession(gvpSession)
        viewModel.mutableState.value = LoginStateSessionSuccess
    }

}
