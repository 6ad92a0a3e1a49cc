/*
 * Manages one conversation session against the service at serviceUrl. It starts a conversation
 * from a stored token and sends message or end-of-conversation activities built from the user's
 * identity. Each request is enqueued with a callback object that receives this handler plus the
 * caller's lambdas, so results come back asynchronously. The shared state is token and
 * currentConversation. Sending and ending need a current conversation, and a conversation counts
 * as open only while currentConversation is non-null.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.api.DirectLineApi
import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.model.isConversationTokenValid
import com.melvero.mca.aura.model.toTokenBearer
import com.melvero.mca.aura.model.builder.ActivityBuilder
import com.melvero.mca.aura.model.type.ActivityType
import com.melvero.mca.aura.utils.log.Logger
import com.melvero.mca.aura.utils.http.ApiServiceFactory

class ConversationHandler {

    /**
     * Raw token used to start a conversation and to query conversation info. Only the
     * four-argument constructor sets it; otherwise it stays null until assigned from outside.
     */
    var token: String? = null
    /**
     * Conversation that sending and ending act on; while null, both fail at once without any
     * request.
     */
    var currentConversation: Conversation? = null
    private val userName: String
    private val userId: String
    private val serviceUrl: String
    private val service: DirectLineApi

    constructor(userName: String, userId: String, serviceUrl: String) {
        this.userName = userName
        this.userId = userId
        this.serviceUrl = serviceUrl
        // The service is created once per handler, so every request goes to the same serviceUrl.
        this.service = ApiServiceFactory(serviceUrl).create(DirectLineApi::class.java)
    }

    constructor(userName: String, userId: String, serviceUrl: String, token: String) : this(userName, userId, serviceUrl) {
        this.token = token
    }

    fun isConversationOpen(): Boolean {
        return currentConversation != null
    }

    /**
     * With a token, the start request's result goes to StartConversationCallback. Without one,
     * nothing is sent and onReconnect is called; a null onReconnect means the call does nothing at
     * all.
     */
    fun startConversationWithToken(
        onSuccess: (Conversation?) -> Unit,
        onFailure: () -> Unit,
        onReconnect: (() -> Unit)?
    ) {
        if (token != null) {
            // The elvis fallback is needed because a mutable property cannot be smart-cast after
            // the null check.
            service.getConversationIdWithToken(token ?: "").enqueue(StartConversationCallback(
                this, onSuccess, onReconnect, onFailure
            ))
        }
        else {
            Logger.logError("ConversationHandler", "[startConversationWithToken.onError] No token available")
            onReconnect?.invoke()
        }
    }

    /**
     * Ends the current conversation by sending an END_CONVERSATION activity authorised with the
     * bearer form of its token info. With no conversation, it logs and calls onFailure without a
     * request.
     */
    fun endConversation(
        channelData: ChannelDataRequest,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val conversation = currentConversation
        if (conversation != null) {
            val activity = ActivityBuilder(userId, userName, serviceUrl, channelData, ActivityType.END_CONVERSATION).build()
            Logger.log("ConversationHandler", "[sendMessageWithToken] " + activity)
            service.endConversation(
                conversation.tokenInfo.toTokenBearer(),
                conversation.conversationId,
                activity
            ).enqueue(EndConversationCallback(this, channelData, onSuccess, onFailure))
        } else {
            Logger.logError("ConversationHandler","[endConversationWithToken] " +
                "Ends Conversation Failure  (There is no current conversation)")
            onFailure()
        }
    }

    /**
     * Sends text as a MESSAGE activity on the current conversation, taking one of three paths. A
     * valid token sends at once. An invalid token first fetches conversation info and lets
     * ReconnectConversationCallback choose between the retry, invalid-token and error actions. No
     * conversation calls errorCallback.
     */
    fun sendMessage(
        message: String,
        channelData: ChannelDataRequest,
        successCallback: (user: From?) -> Unit,
        errorCallback: () -> Unit,
        reconnectionCallback: (() -> Unit)?
    ) {
        currentConversation?.let {
            if (it.isConversationTokenValid()) {
                val activity = ActivityBuilder(userId, userName, serviceUrl, channelData, ActivityType.MESSAGE)
                    .setText(message)
                    .build()

                Logger.log("ConversationHandler", "[sendMessage] "+ activity)
                service.sendMessage(
                    it.tokenInfo.toTokenBearer(),
                    it.conversationId,
                    activity
                ).enqueue(
                    SendMessageCallback(
                        this, channelData, message,
                        successCallback, reconnectionCallback, errorCallback))

            } else {
                // The conversation token is no longer valid: ask for the conversation info before retrying
                val retryAction =
                    SendMessageRetryAction(
                        this, channelData, message,
                        successCallback, reconnectionCallback, errorCallback)

                // All three actions get identical arguments, so whichever runs has the original
                // message, channel data and callbacks.
                val emptyActionFailed =
                    SendMessageErrorAction(
                        this, channelData, message,
                        successCallback, reconnectionCallback, errorCallback)

                val invalidTokenAction =
                    SendMessageInvalidTokenAction(
                        this, channelData, message,
                        successCallback, reconnectionCallback, errorCallback)

                // Conversation info is requested with the handler's raw token, not the
                // conversation's bearer token info. If the token or the conversation id is
                // missing, the error action runs at once without a request.
                val bearerToken = token
                val conversationId = currentConversation?.conversationId
                if (bearerToken != null && conversationId != null) {
                    service.getConversationInfo(bearerToken, conversationId).enqueue(
                        ReconnectConversationCallback(this, retryAction, invalidTokenAction, emptyActionFailed))
                } else {
                    emptyActionFailed.invoke()
                }
            }
        } ?: errorCallback()
    }

    companion object
}
