/*
 * When invoked, refreshes the sender's token first. If the refresh succeeds it starts a new
 * conversation for the listener; if it fails it reports a creation failure to onError.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.Conversation

internal class ReconnectConversation(
    private val sender: ConversationManagerWithToken,
    private val listener: ConversationListener<Conversation>
) : () -> Unit {
    override fun invoke() {
        this.sender.refreshToken(
            { this.sender.startConversation(this.listener) },
            { listener.onError("Creation Conversation Failure") }
        )
    }
}
