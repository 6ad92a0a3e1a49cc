/*
 * Passes the result of starting a conversation to the manager. A conversation with a stream URL is
 * stored and its stream started before onSuccess runs. A null conversation or missing URL goes
 * through onError, which logs it and calls onFailure.
 */
package com.melvero.mca.aura.callbacks

import com.melvero.mca.aura.conversation.ConversationListener
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.utils.log.Logger

class StartConversationListener(
    private val manager: AuraManagerImpl,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : ConversationListener<Conversation> {

    override fun onSuccess(item: Conversation?) {
        Logger.log("AuraManager", "[sendMessage.onSuccess] " + item?.conversationId)
        // Status is reset before the null check, so it is cleared even when the start then fails.
        manager.setStatus(0)
        if (item == null || item.streamUrl == null) {
            onError("The conversation doesn\u00b4t have any streamUrl")
        } else {
            manager.setStreamUrl(item.streamUrl)
            manager.startStream()
            onSuccess()
        }
    }

    override fun onError(message: String?) {
        Logger.log("AuraManager", "[sendMessage.onFailure] " + message)
        onFailure()
    }
}
