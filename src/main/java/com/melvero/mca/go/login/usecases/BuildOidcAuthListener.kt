/*
 * Receives the response to the OIDC auth build request: a non-null response becomes the owner's
 * success state, while a null response or a failure becomes its failure state.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

internal class BuildOidcAuthListener(private val owner: LoginOidcUseCaseImpl) :
    GvpRequestListener<BuildOidcAuthResponse>() {

    override fun onGvpSuccess(value: BuildOidcAuthResponse?) {
        if (value != null) {
            owner.state.value = BuildOidcRequestStateSuccess(value)
        } else {
            // A null response is treated as a failure and carries the owner's default error
            // message.
            owner.postError(owner.errorMessage)
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        LoginOidcUseCaseImpl.onError(owner, exception)
    }
}
