package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From

/**
 * SendMessageErrorAction is the action executed when an error occurred while sending the message. It invokes
 * the error callback
 */
internal class SendMessageErrorAction(
    private val handler: ConversationHandler,
    private val request: ChannelDataRequest,
    private val message: String,
    private val onSuccess: (From?) -> Unit,
    private val onErrorInvalidToken: (() -> Unit)?,
    private val onError: () -> Unit
) : () -> Unit {
    /**
     * Only onError runs. The message is not resent and no other callback fires.
     */
    override fun invoke() = onError()
}
