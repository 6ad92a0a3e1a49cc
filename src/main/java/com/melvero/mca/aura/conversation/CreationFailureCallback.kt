/*
 * Reports a conversation creation failure by calling the listener's onError with a fixed message.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.Conversation

internal class CreationFailureCallback(
    private val listener: ConversationListener<Conversation>
) : () -> Unit {
    override fun invoke() {
        this.listener.onError("Creation Conversation Failure")
    }
}
