/*
 * Runs a conversation against the service using a fixed secret key, which is turned into a bearer
 * token once at construction and handed to a ConversationHandler. Each public call logs, delegates
 * to that handler, and maps the handler's callbacks onto the caller's listener with fixed error
 * strings. Because the secret is never renewed, the handler's reconnect signal is treated as one
 * more failure rather than a retry. removeConversation only clears the handler's current
 * conversation, and the handler stays in place for later calls.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.model.toTokenBearer
import com.melvero.mca.aura.utils.log.Logger
import com.melvero.mca.aura.utils.exceptions.AuraInvalidInitException

class ConversationManagerWithSecret(
    userName: String,
    auraId: String?,
    secretKey: String,
    serviceUrl: String
) : ConversationManager {

    /**
     * Handler for create a new conversation
     */
    private val conversationHandler: ConversationHandler

    init {
        // A null or empty id fails construction before the handler is created, so no instance ever
        // exists without a handler.
        if (auraId.isNullOrEmpty()) {
            throw AuraInvalidInitException()
        }

        conversationHandler = ConversationHandler(userName, auraId, serviceUrl, secretKey.toTokenBearer())
    }

    override fun isConversationOpen(): Boolean {
        return conversationHandler.isConversationOpen()
    }

    override fun startConversation(listener: ConversationListener<Conversation>) {
        Logger.debug(TAG, "[startConversation]")
        // With a fixed secret there is nothing to renew, so a retry signal from the handler logs
        // an error and reports a failure to the listener instead of retrying.
        conversationHandler.startConversationWithToken(
            onSuccess = {
                listener.onSuccess(it)
            },
            onFailure = { listener.onError("Creation Conversation Failure") },
            onReconnect = {
                Logger.error(TAG, "[startConversation] It\u00b4s not possible!!! The secret is always valid")
                listener.onError("Creation Conversation Failure")
            }
        )
    }

    /**
     * The listener is optional; when it is null, both results and failures are dropped, and only
     * the log lines remain.
     */
    override fun sendMessage(
        message: String,
        request: ChannelDataRequest,
        listener: ConversationListener<From>?
    ) {
        Logger.debug(TAG, "[sendMessage]")
        conversationHandler.sendMessage(
            message,
            request,
            successCallback = {
                listener?.onSuccess(it)
            },
            errorCallback = {
                listener?.onError("Send Message Failure")
            },
            reconnectionCallback = {
                Logger.error(TAG, "[sendMessage] It\u00b4s not possible!!! The secret is always valid")
                listener?.onError("Send Message Failure")
            }
        )
    }

    override fun endConversation(request: ChannelDataRequest) {
        Logger.debug(TAG, "[endConversation]")
        // Both outcomes are ignored, so callers get no signal about whether ending the
        // conversation succeeded.
        conversationHandler.endConversation(
            request,
            onSuccess = { },
            onFailure = { }
        )
    }

    override fun removeConversation() {
        Logger.debug(TAG, "[removeConversation]")
        conversationHandler.currentConversation = null
    }

    companion object {
        private const val TAG = "ConversationManagerWS"
    }
}
