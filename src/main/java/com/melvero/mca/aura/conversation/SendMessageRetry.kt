/*
 * Retries a send after a token refresh, resending the stored message and channel data to the same
 * listener. If the refresh fails, a send failure goes to onError. A null listener receives no
 * failure report but the resend is still attempted.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From

internal class SendMessageRetry(
    private val sender: ConversationManagerWithToken,
    private val message: String,
    private val request: ChannelDataRequest,
    private val listener: ConversationListener<From>?
) : () -> Unit {
    override fun invoke() {
        this.sender.refreshToken(
            { this.sender.sendMessage(this.message, this.request, this.listener) },
            { this.listener?.onError("Send Message Failure ") }
        )
    }
}
