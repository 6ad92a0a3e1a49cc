package com.melvero.mca.go.login.viewmodel

import com.melvero.mca.gvpclient.GVPSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

class LoginSessionListener(private val viewModel: LoginViewModel) : GVPSessionListener {

    /**
     * Any failure, even with a null exception, publishes the same failure state.
     */
    override fun onSessionRequestFailure(gvpClientexception: GVPClientException?) {
        viewModel.mutableState.value = LoginStateSessionFailure
    }

    override fun onSessionRequestSuccess(gvpSession: GVPSession?) {
        // Old session data is cleared before the new session is set.
        LoginViewModel.clearSessionData()
        GvpClient.setSession(gvpSession)
        viewModel.mutableState.value = LoginStateSessionSuccess
    }

}
