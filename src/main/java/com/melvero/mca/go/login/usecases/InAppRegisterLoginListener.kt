/*
 * Handles the token step of in-app registration. On success it builds a new session from the
 * client configuration and the owner's context, attaches the received access token and runs an
 * anonymous login whose result goes to the owner's urlListener. On failure it passes the exception
 * to the owner's error path.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request.user.login.LoginAnonymousRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

internal class InAppRegisterLoginListener(
        private val owner: InAppRegisterUseCaseImpl
) : GvpRequestListener<AccessToken>() {
    override fun onGvpSuccess(accessToken: AccessToken) {
        val config = GvpClient.getConfiguration()
        val context = owner.context.get()
        // If the owner's context is gone, the token is dropped: no request runs and no error is
        // sent.
        if (context != null) {
            val session = GvpSession(context, config)
            session.accessToken = accessToken

            val request = LoginAnonymousRequest(session)
            GvpClient.execute(request, owner.urlListener)
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        InAppRegisterUseCaseImpl.sendError(owner, exception)
    }
}
