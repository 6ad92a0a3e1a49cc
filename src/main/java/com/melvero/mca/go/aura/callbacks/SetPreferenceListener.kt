package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.ConversationState
import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException
import timber.log.Timber

/**
 * Carries firstName and auraId across the preference request so they are available when it
 * succeeds.
 */
class SetPreferenceListener(private val useCase: AuraAuthenticationUseCaseImpl,
                            private val firstName: String,
                            private val auraId: String) : GVPRequestListener<Boolean>() {

    override fun onGvpRequestSuccess(result: Boolean?) {
        Timber.d("[SetUserPreferenceRequestSuccess] $result")
        // The Boolean result is not checked; any success, even false or null, posts
        // ConversationState.
        useCase.state.value = ConversationState(firstName, auraId)
    }

    override fun onGvpRequestFailure(exception: GVPClientException) {
        Timber.d("[SetUserPreferenceRequestError] $exception")
    }
}
