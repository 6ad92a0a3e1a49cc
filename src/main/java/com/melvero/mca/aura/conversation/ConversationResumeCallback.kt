/*
 * Function object that, when invoked, asks the ConversationManager to start a conversation
 * reporting to the stored listener.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.Conversation

internal class ConversationResumeCallback(
    private val sender: ConversationManager,
    private val listener: ConversationListener<Conversation>
) : () -> Unit {
    override fun invoke() {
        this.sender.startConversation(listener)
    }
}
