/*
 * Finishes the authentication flow when the preference request returns. A success moves the use
 * case into ConversationState, using the first name and aura id captured at construction, and
 * ignores the Boolean value.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.ConversationState
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import timber.log.Timber

class SetPreferenceListener(private val useCase: AuraAuthenticationUseCaseImpl,
                            private val firstName: String,
                            private val auraId: String) : GvpRequestListener<Boolean>() {

    override fun onGvpSuccess(result: Boolean?) {
        Timber.d("[SetUserPreferenceRequestSuccess] $result")
        useCase.state.value = ConversationState(firstName, auraId)
    }

    /**
     * A failure is only logged, so the state stays unchanged and observers see no error.
     */
    override fun onGvpFailure(exception: GvpException) {
        Timber.d("[SetUserPreferenceRequestError] $exception")
    }
}
