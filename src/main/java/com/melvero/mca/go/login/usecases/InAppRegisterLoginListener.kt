package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.GVPClient
import com.melvero.mca.gvpclient.GVPSession
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.request.user.login.LoginAnonymousRequest
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

internal class InAppRegisterLoginListener(
        private val owner: InAppRegisterUseCaseImpl
) : GVPRequestListener<AccessToken>() {
    override fun onGvpRequestSuccess(accessToken: AccessToken) {
        val config = GVPClient.getGVPConfiguration()
        val context = owner.context.get()
        // If the context has been collected, no anonymous login is started and nothing reaches the
        // owner.
        if (context != null) {
            val session = GVPSession(context, config)
            session.accessToken = accessToken

            // The anonymous login runs on a fresh session that carries the received token. Its
            // result goes to the owner's URL listener.
            val request = LoginAnonymousRequest(session)
            GVPClient.execute(request, owner.urlListener)
        }
    }

    override fun onGvpRequestFailure(exception: GVPClientException?) {
        owner.sendError(exception)
    }
}
