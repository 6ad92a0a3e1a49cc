/*
 * Behaves like CreationFailureCallback: invoking it sends the fixed creation-failure message to
 * onError.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.Conversation

internal class CreationFailureNotifier(
    private val listener: ConversationListener<Conversation>
) : () -> Unit {
    override fun invoke() {
        this.listener.onError("Creation Conversation Failure")
    }
}
