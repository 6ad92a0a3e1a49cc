package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse
import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

internal class BuildOidcAuthListener(private val owner: LoginOidcUseCaseImpl) :
    GVPRequestListener<BuildOidcAuthResponse>() {

    override fun onGvpRequestSuccess(value: BuildOidcAuthResponse?) {
        // A success without a response body is reported as failure with the default message.
        if (value != null) {
            // setValue requires this callback to arrive on the main thread.
            owner.state.value = BuildOidcRequestStateSuccess(value)
        } else {
            owner.postError(owner.errorMessage)
        }
    }

    override fun onGvpRequestFailure(exception: GVPClientException?) {
        LoginOidcUseCaseImpl.onError(owner, exception)
    }
}
