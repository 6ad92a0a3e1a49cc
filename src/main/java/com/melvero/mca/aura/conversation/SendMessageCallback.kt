/*
 * Routes a send-message result to the caller. Success passes the response body on, an invalid
 * token goes to the optional lambda, and other errors go to the error lambda. Unlike the start and
 * reconnect callbacks, it never changes the handler's current conversation.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.AuraCallback
import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.utils.log.Logger
import retrofit2.Response

/**
 * SendMessageCallback is the concrete implementation for the callback called after a message has been sent
 */
class SendMessageCallback(
    private val handler: ConversationHandler,
    private val request: ChannelDataRequest,
    private val message: String,
    private val onSuccess: (From?) -> Unit,
    private val onErrorInvalidToken: (() -> Unit)?,
    private val onError: () -> Unit
) : AuraCallback<From>() {
    override fun onSuccess(response: Response<From>) {
        Logger.info(TAG, "[sendMessage.onSuccess] ${response.body()}")
        onSuccess(response.body())
    }

    override fun onErrorInvalidToken() {
        Logger.error(TAG, "[sendMessage.onErrorInvalidToken] ")
        // Without an invalid-token lambda the event is only logged, so the caller hears nothing.
        onErrorInvalidToken?.invoke()
    }

    override fun onError(response: Response<From>?) {
        val error = response?.errorBody()?.string()
        Logger.error(TAG, "[sendMessage.onError] $error")
        onError()
    }

    companion object {
        private val TAG = "ConversationHandler"
    }
}
