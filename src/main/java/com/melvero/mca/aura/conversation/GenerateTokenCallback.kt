/*
 * Hands the result of a token request to two caller lambdas and logs along the way, touching no
 * handler or other shared state.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.AuraCallback
import com.melvero.mca.aura.model.TokenInfo
import com.melvero.mca.aura.utils.log.Logger
import retrofit2.Response

/**
 * GenerateTokenCallback concrete callback for getting the information about how the app can obtain a token
 */
class GenerateTokenCallback(
    private val onSuccessCallback: (TokenInfo?) -> Unit,
    private val onFailureCallback: () -> Unit
) : AuraCallback<TokenInfo>() {

    override fun onSuccess(response: Response<TokenInfo>) {
        Logger.info(TAG, "[onSuccess.onFailure] ${response.isSuccessful}")

        // A response reaching onSuccess is checked again: a non-successful status goes to the
        // failure lambda, and a successful one may still pass a null body.
        if (response.isSuccessful)
            onSuccessCallback(response.body())
        else onFailureCallback()
    }

    override fun onFailure(response: Response<TokenInfo>?) {
        val error = response?.errorBody()?.string()
        Logger.error(TAG, "[generateValidToken.onFailure] $error")
        onFailureCallback()
    }

    companion object {
        private val TAG = "TokenHandler"
    }
}
