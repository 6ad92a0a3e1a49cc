package com.melvero.mca.go.login.oidc.activities

import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

class SetFirstUseCallback(private val activity: LoginOidcActivity) : GVPRequestListener<Boolean>() {

    /**
     * Login continues whether marking first use succeeds or fails; the Boolean response is not
     * read.
     */
    override fun onGvpRequestSuccess(response: Boolean?) {
        this@SetFirstUseCallback.activity.continueLogin()
    }

    override fun onGvpRequestFailure(exception: GVPClientException?) { this@SetFirstUseCallback.activity.continueLogin() }
}
