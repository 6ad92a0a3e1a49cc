package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.TokensApi
import com.melvero.mca.aura.model.TokenInfo
import com.melvero.mca.aura.model.toApiKeyValue
import com.melvero.mca.aura.utils.log.Logger
import com.melvero.mca.aura.utils.http.ApiServiceFactory

/**
 * TokenHandler is the responsible component for managing the token workflow for authentication
 *
 * It initializes the services for making requests to obtain the token
 *
 */
internal class TokenHandler(
    private val mChannelId: String,
    private val apikey: String,
    endPointToken: String
) {
    /**
     * The service is built once per handler, so every token request goes to the endpoint given at
     * construction.
     */
    private val serviceToken = ApiServiceFactory(endPointToken).create(TokensApi::class.java)

    /** generateValidToken requests a token for the configured API key
     *
     * @param success called with the retrieved TokenInfo
     * @param error called when token information is not retrieved or there is any error
     */
    fun generateValidToken(success: (TokenInfo?) -> Unit, error: () -> Unit) =
        if (apikey.isNotEmpty())
            /**
             * A request is sent only for a non-empty key, and the result arrives later through
             * GenerateTokenCallback.
             */
            serviceToken.getToken(
                mChannelId,
                apikey.toApiKeyValue()
            ).enqueue(GenerateTokenCallback(success, error))
        else {
            Logger.error(TAG, "[generateValidToken.onFailure] apikey is not valid: $apikey")
            // An empty key fails at once on the caller's thread, with no network call.
            error()
        }

    companion object {
        private val TAG = "TokenHandler"
    }
}
