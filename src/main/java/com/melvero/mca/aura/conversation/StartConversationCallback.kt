/*
 * Applies a start-conversation result. Success stores the response body as the handler's current
 * conversation and hands it to the caller. Invalid-token and other errors are only logged and
 * forwarded.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.AuraCallback
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.utils.log.Logger
import retrofit2.Response

/**
 * The StartConversationCallback is the concrete callback executed when a conversation is starting. It populates the
 * variables of the current conversation
 */
class StartConversationCallback(
    private val handler: ConversationHandler,
    private val onSuccess: (Conversation?) -> Unit,
    private val onErrorInvalidToken: (() -> Unit)?,
    private val onError: () -> Unit
) : AuraCallback<Conversation>() {
    override fun onSuccess(response: Response<Conversation>) {
        handler.currentConversation = response.body()
        Logger.info(TAG, "[startConversationWithToken.onSuccess] ${handler.currentConversation}")
        // Reads back the value just stored, so the caller gets the same object (possibly null)
        // that the handler now holds.
        onSuccess(handler.currentConversation)
    }

    override fun onErrorInvalidToken() {
        Logger.error(TAG, "[startConversationWithToken.onErrorInvalidToken] ")
        onErrorInvalidToken?.invoke()
    }

    override fun onError(response: Response<Conversation>?) {
        // With no response or no error body this yields null, which is logged as the text "null".
        val error = response?.errorBody()?.string()
        Logger.error(TAG, "[startConversationWithToken.onError] $error")
        onError()
    }

    companion object {
        private val TAG = "ConversationHandler"
    }
}
