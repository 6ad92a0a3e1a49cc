/*
 * Second step of the OIDC login. After a successful anonymous login, it builds a session holding
 * the returned token and requests the OIDC auth build, whose result goes to the owner's
 * buildOIDCAuthListener.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request.api.auth.BuildOidcAuthRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

internal class LoginAnonymousListener(private val owner: LoginOidcUseCaseImpl) :
    GvpRequestListener<AccessToken>() {

    override fun onGvpSuccess(accessToken: AccessToken?) {
        // If the context has been cleared or collected, nothing runs and no state is posted.
        owner.contextRef.get()?.let {
            GvpSession(it, GvpClient.getConfiguration()).apply {
                setAccessToken(accessToken)
                GvpClient.execute(BuildOidcAuthRequest(this), owner.buildOIDCAuthListener)
            }
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        LoginOidcUseCaseImpl.onError(owner, exception)
    }
}
