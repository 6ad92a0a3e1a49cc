/*
 * Finishes an end-conversation request. On success it logs the returned body, clears the handler's
 * current conversation and then notifies the caller. On failure it logs any error body and
 * notifies the caller, leaving the handler's conversation untouched.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.AuraCallback
import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.utils.log.Logger
import retrofit2.Response

/**
 * EndConversationCallback is an API call executed when a conversation is ended, cleaning the internal variables
 * for the conversation
 */
class EndConversationCallback(
    private val handler: ConversationHandler,
    private val request: ChannelDataRequest,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : AuraCallback<From>() {

    override fun onSuccess(response: Response<From>) {
        Logger.info(TAG, "[endConversationWithToken.onResponse] ${response.body()}")
        // Cleared before onSuccess runs, so the caller already sees no current conversation.
        handler.currentConversation = null
        onSuccess()
    }

    override fun onFailure(response: Response<From>?) {
        val error = response?.errorBody()?.string()
        Logger.error(TAG, "[endConversationWithToken.onFailure] $error")
        onFailure()
    }

    companion object {
        private val TAG = "ConversationHandler"
    }
}
