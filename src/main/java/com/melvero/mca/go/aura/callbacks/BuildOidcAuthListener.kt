/*
 * Turns the reply to an OIDC auth request into a state on AuraAuthenticationUseCaseImpl. A
 * non-blank auth URL becomes AuraAuthUrlSuccess and every other outcome becomes a generic error.
 * It assigns state.value directly rather than posting it.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.AuraAuthUrlSuccess
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.UnknownAuraError
import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import timber.log.Timber

class BuildOidcAuthListener(private val useCase: AuraAuthenticationUseCaseImpl) : GvpRequestListener<BuildOidcAuthResponse>() {

    override fun onGvpSuccess(response: BuildOidcAuthResponse?) {
        Timber.d("[BuildOIDCAuthRequestSuccess] $response")
        // A null response, a null URL and a blank URL such as "  " all end in the error branch,
        // because takeIf yields null for blank strings.
        useCase.state.value = response?.authUrl?.takeIf { it.isNotBlank() }?.let{
            AuraAuthUrlSuccess(it)
        }?: kotlin.run {
            AuraError(UnknownAuraError)
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        Timber.d("[BuildOIDCAuthRequestError]")
        useCase.state.value = AuraError(UnknownAuraError)
    }

}
