/*
 * Runs one chat conversation with a remote service on behalf of a caller-supplied
 * AuraManagerCallback. init builds a ConversationManager, and sendMessage uses it, starting a
 * conversation first when none is open. Incoming activity sets arrive over a WebSocketReceiver,
 * are filtered by watermark and become onMessage, onError or onClosed calls on the callback. The
 * internal setters let StartConversationListener, which receives this instance, reset the
 * watermark, store the stream URL and open the stream. setListener should come before init so that
 * init errors reach the callback, and init must succeed before sendMessage can do anything.
 */
package com.melvero.mca.aura.callbacks

import com.melvero.mca.aura.conversation.ConversationListener
import com.melvero.mca.aura.conversation.ConversationManager
import com.melvero.mca.aura.conversation.ConversationManagerWithSecret
import com.melvero.mca.aura.conversation.ConversationManagerWithToken
import com.melvero.mca.aura.model.ActivitySet
import com.melvero.mca.aura.model.ChannelDataResponse
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.model.builder.ChannelDataRequestBuilder
import com.melvero.mca.aura.model.configuration.AuraConfiguration
import com.melvero.mca.aura.model.type.ActivityType
import com.melvero.mca.aura.model.ui.UIDataRequest
import com.melvero.mca.aura.utils.AuraStatusCodes
import com.melvero.mca.aura.utils.log.Logger
import com.melvero.mca.aura.websocket.WebSocketReceiver
import com.melvero.mca.aura.websocket.WebSocketReceiverCallback
import com.melvero.mca.aura.websocket.WebSocketReceiverImpl
import okhttp3.Response
import okio.ByteString

/**
 * Owns the conversation manager, the socket receiver and the callback, and every path that ends a
 * conversation goes through endConversation.
 */
class AuraManagerImpl constructor(private val config : AuraConfiguration) : AuraAnalytics {
    private var conversationManager : ConversationManager?= null

    private var webSocketReceiver : WebSocketReceiver?= null

    private var callback : AuraManagerCallback ?= null

    private val socketListener = object : WebSocketReceiverCallback {
        override fun onMessage(activitySet: ActivitySet?) {
            Logger.log(TAG,"messageReceived: "+activitySet.toString())

            // A missing set or watermark gives -1, which never passes the check below while the
            // watermark is at 0 or above.
            val secuenceNum = activitySet?.watermark?.toInt()?: -1

            // Only sets numbered above the last handled MESSAGE pass. For example, with
            // currentWaterMark 3, a set marked 4 is handled and a repeated 3 is dropped.
            if (currentWaterMark < secuenceNum) {

                val firstElement = activitySet?.activities?.firstOrNull()

                // Only the type of the first activity decides how the set is handled
                when (firstElement?.type) {
                    ActivityType.MESSAGE.value -> {
                        // Assumes every MESSAGE activity carries a ChannelDataResponse as its
                        // channel data.
                        val channelData = firstElement.channelData as ChannelDataResponse

                        // Validate the status that comes in the response
                        val infStatusLimit = channelData.intentResult?.status?.code ?: AuraStatusCodes.getSuccessInfLimitCode()
                        // Codes in the half-open range from the inf limit up to, but not
                        // including, the sup limit count as success. A missing code defaults to
                        // the inf limit and is treated as success.
                        if (infStatusLimit < AuraStatusCodes.getSuccessInfLimitCode() || infStatusLimit >= AuraStatusCodes.getSuccessSupLimitCode() ) {
                            val error = channelData.intentResult?.status?.message ?: ""
                            val errorCode = channelData.intentResult?.status?.code ?: AuraStatusCodes.getBadRequestCode()
                            callback?.onError(error, errorCode)
                        } else {
                            val responseText = firstElement.text
                            val responseAttachments = firstElement.attachments
                            // Null attachments are passed on as an empty list, so the callback
                            // never gets null here.
                            callback?.onMessage(responseText, responseAttachments?: listOf())
                        }


                        // Set in both branches, so an error response is also counted as handled
                        // and is not delivered again.
                        currentWaterMark = secuenceNum
                    }
                    ActivityType.END_CONVERSATION.value -> {
                        // Tears down locally and reports the success code. The watermark is left
                        // unchanged.
                        endConversation(AuraStatusCodes.getSuccessGeneralCode())
                    }
                    ActivityType.TYPING.value -> {
                        // Typing notifications are ignored
                    }
                    else -> {
                        //No action, still we do a print
                        Logger.log(TAG,"Unknown type $firstElement ")
                    }
                }
            }
        }

        // Binary frames are only logged and never reach the callback.
        override fun onMessage(bytes: ByteString?) {
            Logger.log(TAG,"messageReceived: "+bytes.toString())
        }

        override fun onClosed(code: Int, reason: String?) {
            Logger.log(TAG,"onClosed: $code $reason")

            // A socket close only notifies the callback. It neither stops the receiver nor removes
            // the conversation.
            callback?.onClosed(code)
        }

        override fun onError(throwable: Throwable?, response: Response?, errorCode: Int) {
            Logger.log(TAG,"onFailure: $throwable $response $errorCode")
            // With no response, the message passed on is the text "null".
            callback?.onError(response?.message().toString(), errorCode)

            // A not-found error is reported but keeps the conversation. Any other code also tears
            // it down, so the callback gets onError followed by onClosed.
            if (errorCode != AuraStatusCodes.getNotFoundCode()) {
                endConversation(errorCode)
            }
        }
    }

    override fun init(auraUserName: String, auraId: String) {
        Logger.log(TAG,"[init] $auraUserName")
        try {
            // The APIKEY type picks the token-based manager, which also needs the token endpoint
            // and channel id. Every other type uses the secret.
            if ((config.type == AuraKeyType.APIKEY)) {
                conversationManager = ConversationManagerWithToken(auraUserName, auraId, config.apiKeyValue, config.endPointToken, config.channelId, config.serviceUrl)
            } else {
                conversationManager = ConversationManagerWithSecret(auraUserName, auraId, config.secret, config.serviceUrl)
            }
        } catch (e: Exception) {
            Logger.logError(TAG,"[init] ${e.message}")
            // On failure conversationManager keeps its earlier value, which is null on a first
            // call, so sendMessage will later report that no manager exists.
            callback?.onError(e.message ?: "Initialization Error", AuraStatusCodes.getUnauthorizedCode() )
        }
    }

    /**
     * Replaces any earlier callback, and only the latest one receives events.
     */
    override fun setListener(callback: AuraManagerCallback) {
        this.callback = callback
    }

    override fun sendMessage(message: String, request: UIDataRequest) {

        /**
         *  Flow:
         *  - startConversation
         *  - onSuccess -> createStream
         *  - onSuccess ->  sendMessage by the conversationId
         */

        if(conversationManager == null){
            callback?.onError("There is no Conversation Manager", AuraStatusCodes.getUnauthorizedCode())
            return
        }

        Logger.log(TAG,"[sendMessage] ${conversationManager?.isConversationOpen()}")
        // Built on each call from the configuration plus the caller's UI data.
        val newReq = ChannelDataRequestBuilder(config)
                .setDataRequest(request).build()

        val listener = object : ConversationListener<From> {
            override fun onError(message: String?) {
                Logger.log(TAG,"[sendMessage.onError] $message")
                // The callback gets a fixed text; the underlying message is only logged.
                callback?.onError("No Conversation", AuraStatusCodes.getBadRequestCode())
            }

            override fun onSuccess(item: From?) {
                Logger.log(TAG,"[sendMessage.onSuccess] $item")
            }
        }

        if (conversationManager?.isConversationOpen() == true){
            conversationManager?.sendMessage(message, newReq, listener)
        } else {
            // We do not have an conversation open, then we need to start one!
            conversationManager?.startConversation(StartConversationListener(this,
                    { conversationManager?.sendMessage(message, newReq, listener) },
                    {
                        // Failing to start a conversation is reported with the payment-required
                        // code.
                        callback?.onError("No Conversation", AuraStatusCodes.getPaymentRequiredCode())
                    }))
        }
    }

    override fun close(request: UIDataRequest) {
        Logger.log(TAG,"[close]")

        // The remote end request is sent only when a manager exists, but the local teardown below
        // always runs, so onClosed fires even without one.
        if (conversationManager != null){
            val newReq = ChannelDataRequestBuilder(config)
                    .setDataRequest(request).build()

            conversationManager?.endConversation(newReq)
        }

        endConversation(AuraStatusCodes.getSuccessGeneralCode())

    }

    /**
     * Stops the socket before discarding the conversation and then reports the given code.
     */
    private fun endConversation(code : Int){
        stopStreaming()
        conversationManager?.removeConversation()
        callback?.onClosed(code)
    }

    /**
     * Only raised in the MESSAGE branch; set back to 0 when a conversation starts, because each
     * conversation numbers its watermarks anew.
     */
    private var currentWaterMark = 0

    private var streamUrl: String? = null

    /**
     * Overwrites the watermark directly and is used to reset it to a new starting value.
     */
    internal fun setStatus(status: Int) {
        currentWaterMark = status
    }

    internal fun setStreamUrl(url: String) {
        streamUrl = url
    }

    internal fun startStream() {
        // Does nothing until setStreamUrl has stored a URL.
        streamUrl?.let { startStreaming(it) }
    }

    private fun stopStreaming() {
        Logger.log(TAG,"[stopStreaming] ")
        // The receiver reference is kept after stopping and is replaced on the next
        // startStreaming.
        webSocketReceiver?.stop()
    }

    private fun startStreaming(streamUrl : String){
        try {

            Logger.log(TAG,"[startStreaming]")

            // Initiate Streamming
            webSocketReceiver  = WebSocketReceiverImpl(streamUrl, socketListener)
            // Frames from this receiver are routed to socketListener above.
            webSocketReceiver?.start()
        } catch (e : Exception){
            // Failures are only logged, and the callback is not told that streaming did not start.
            Logger.logError(TAG,"[startStreaming] Error: ${e.message}")
        }
    }

    companion object {
        /**
         * Tag used for every log line from this class.
         */
        private const val TAG = "AuraManager"
    }
}
