/*
 * Passes a started conversation, possibly null, straight to the listener's onSuccess, leaving null
 * handling to the listener.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.Conversation

internal class ConversationStartedCallback(
    private val listener: ConversationListener<Conversation>
) : (Conversation?) -> Unit {
    override fun invoke(conversation: Conversation?) {
        this.listener.onSuccess(conversation)
    }
}
