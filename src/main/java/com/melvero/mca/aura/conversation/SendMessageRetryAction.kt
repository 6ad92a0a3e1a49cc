package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From

/**
 * SendMessageRetryAction is the action executed during a send message request to send the message to the
 * channel again
 */
internal class SendMessageRetryAction(
    private val handler: ConversationHandler,
    private val request: ChannelDataRequest,
    private val message: String,
    private val onSuccess: (From?) -> Unit,
    private val onErrorInvalidToken: (() -> Unit)?,
    private val onError: () -> Unit
) : () -> Unit {
    /**
     * Each call issues a new sendMessage with the same message, request and callbacks, so repeated
     * retries reuse the caller's handlers.
     */
    override fun invoke() = handler.sendMessage(message, request, onSuccess, onError, onErrorInvalidToken)
}
