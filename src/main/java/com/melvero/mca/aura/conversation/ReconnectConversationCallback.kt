/*
 * Applies a reconnect result to the handler. Success stores the response body as the current
 * conversation and then calls the caller's lambda. The invalid-token and general error paths only
 * log and forward, leaving the stored conversation as it was.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.AuraCallback
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.utils.log.Logger
import retrofit2.Response

/**
 * ReconnectConversationCallback is the concrete callback called when reconnecting to a channel. It sets the instance
 * of the current conversation
 */
class ReconnectConversationCallback(
    private val handler: ConversationHandler,
    private val onSuccess: () -> Unit,
    private val onErrorInvalidToken: (() -> Unit)?,
    private val onError: () -> Unit
) : AuraCallback<Conversation>() {

    override fun onSuccess(response: Response<Conversation>) {
        // The body can be null, which leaves the handler with no current conversation even though
        // success is reported.
        handler.currentConversation = response.body()
        Logger.info(TAG, "[reconnectConversation.onResponse] ${handler.currentConversation}")
        onSuccess()
    }

    override fun onErrorInvalidToken() {
        Logger.error(TAG, "[reconnectConversation.onResponse] Invalid Token")
        onErrorInvalidToken?.invoke()
    }

    override fun onError(response: Response<Conversation>?) {
        val error = response?.errorBody()?.string()
        Logger.error(TAG, "[reconnectConversation.onFailure]$error")
        onError()
    }

    companion object {
        private val TAG = "ConversationHandler"
    }
}
