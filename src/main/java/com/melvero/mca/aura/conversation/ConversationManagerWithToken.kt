/*
 * Runs a conversation whose bearer token is fetched on demand from a token endpoint with an api
 * key and channel id, instead of coming from a fixed secret. startConversation checks the cached
 * tokenInfo first, and without a valid token it asks TokenHandler for one and then reruns itself.
 * When the conversation handler signals reconnect, refreshToken drops the cached token, fetches a
 * new one and repeats the original start or send. removeConversation clears both the conversation
 * and the token, so the next start fetches a fresh token.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.model.TokenInfo
import com.melvero.mca.aura.model.isValid
import com.melvero.mca.aura.utils.log.Logger
import com.melvero.mca.aura.utils.exceptions.AuraInvalidInitException

class ConversationManagerWithToken(
    username: String,
    auraId: String?,
    apikey: String?,
    endPointToken: String?,
    channelId: String,
    serviceUrl: String
) : ConversationManager {

    /**
     * Cached token, cleared by refreshToken and removeConversation; startConversation reads it to
     * choose between starting directly and fetching a token first.
     */
    internal var tokenInfo: TokenInfo? = null

    /**
     * Handler for generate the token required to use the api
     */
    private val tokenHandler: TokenHandler

    /**
     * Handler for create a new conversation
     */
    internal val conversationHandler: ConversationHandler

    init {
        // These three values are required, while channelId and serviceUrl are passed on unchecked;
        // if any of the three is missing, construction fails.
        if (auraId.isNullOrEmpty() || apikey.isNullOrEmpty() || endPointToken.isNullOrEmpty()) {
            throw AuraInvalidInitException()
        }

        tokenHandler = TokenHandler(channelId, apikey, endPointToken)

        conversationHandler = ConversationHandler(username, auraId, serviceUrl)
    }

    override fun isConversationOpen(): Boolean {
        return conversationHandler.isConversationOpen()
    }

    override fun startConversation(listener: ConversationListener<Conversation>) {
        Logger.debug(TAG, "[startConversation]")
        when {
            // For example, a first call with no token takes the else branch, generates a token and
            // calls startConversation again, which then re-evaluates this check with the stored
            // token.
            tokenInfo.isValid() -> conversationHandler.startConversationWithToken(
                { listener.onSuccess(it) },
                { listener.onError("Creation Conversation Failure") },
                {
                    // A reconnect signal discards the token, fetches a new one and reruns this
                    // same call with the same listener.
                    refreshToken(
                        { startConversation(listener) },
                        { listener.onError("Creation Conversation Failure") }
                    )
                }
            )
            else -> generateValidToken(
                { startConversation(listener) },
                { listener.onError("Creation Conversation Failure") }
            )
        }
    }

    override fun sendMessage(
        message: String,
        request: ChannelDataRequest,
        listener: ConversationListener<From>?
    ) {
        Logger.debug(TAG, "[sendMessage] $message")
        conversationHandler.sendMessage(
            message,
            request,
            { listener?.onSuccess(it) },
            { listener?.onError("Send Message Failure") },
            {
                // Unlike startConversation, no token check runs before sending; the token is
                // refreshed only when the handler signals reconnect, and then the message is sent
                // again.
                refreshToken(
                    { sendMessage(message, request, listener) },
                    { listener?.onError("Send Message Failure") }
                )
            }
        )
    }

    override fun endConversation(request: ChannelDataRequest) {
        Logger.debug(TAG, "[endConversation]")
        // Both outcomes are discarded, and a failure here triggers no token refresh.
        conversationHandler.endConversation(
            request,
            { },
            { }
        )
    }

    override fun removeConversation() {
        Logger.debug(TAG, "[removeConversation]")
        conversationHandler.currentConversation = null
        tokenInfo = null
    }

    private fun generateValidToken(success: () -> Unit, error: () -> Unit) {
        Logger.debug(TAG, "[generateValidToken]")
        // The token is stored, and handed to the conversation handler as its bearer, before
        // success runs, so the restarted call sees the new token.
        tokenHandler.generateValidToken(TokenBearerUpdater(this, success), { error() })
    }

    /**
     * Discards the current token and requests a new one
     */
    internal fun refreshToken(success: () -> Unit, error: () -> Unit) {
        Logger.debug(TAG, "[refreshToken]")
        // Clearing first means that if generation fails, no stale token remains for the next
        // startConversation check.
        tokenInfo = null
        generateValidToken(success, error)
    }

    companion object {
        private const val TAG = "ConversationManagerWT"
    }
}
