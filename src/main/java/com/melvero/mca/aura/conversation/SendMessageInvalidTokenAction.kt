package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From

/**
 * SendMessageInvalidTokenAction is the action executed when a token cannot be validated during a send message request
 */
internal class SendMessageInvalidTokenAction(
        private val handler: ConversationHandler,
        private val request: ChannelDataRequest,
        private val message: String,
        private val onSuccess: (From?) -> Unit,
        private val onErrorInvalidToken: (() -> Unit)?,
        private val onError: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The handler is optional. With none set, this action does nothing, and onError is not
        // called instead.
        onErrorInvalidToken?.invoke()
    }
}
