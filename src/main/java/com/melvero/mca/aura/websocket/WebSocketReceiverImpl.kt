/*
 * Connects a websocket to streamUrl with an OkHttp client and relays its events to
 * messageCallback. start builds the client and registers this object as the socket's listener.
 * stop sets the cancelling flag before cancelling the socket, and onFailure reads that flag to
 * decide whether to report. Text frames are parsed with Gson into an ActivitySet, while binary
 * frames and close events are passed on untouched. Malformed JSON becomes an error carrying the
 * not-found status code instead of being thrown.
 */
package com.melvero.mca.aura.websocket

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.melvero.mca.aura.model.ActivitySet
import com.melvero.mca.aura.utils.AuraStatusCodes
import com.melvero.mca.aura.utils.log.Logger
import com.melvero.mca.aura.utils.http.HttpConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * WebSocketReceiver implementation.
 * @param streamUrl
 * @param messageCallback
 */
internal class WebSocketReceiverImpl(
        private val   streamUrl        : String,
        private val   messageCallback  : WebSocketReceiverCallback
    ) : WebSocketListener(), WebSocketReceiver {

    companion object {
    }

    private          val  gson         : Gson      = HttpConfig.getGson()
    /**
     * Assigned only in start, so stop must not be called before start, or the lateinit access
     * throws.
     */
    private lateinit var  webSocket    : WebSocket
    private          var  cancelling   : Boolean   = false

    override fun start() {
        Logger.info("WebSocketReceiver", "[start] ")
        // Reset here so that failures after a restart that follows stop are reported again.
        this.cancelling = false
        val okHttpClient = HttpConfig.getBaseOkHttpBuilder().build()
        val request      = Request.Builder().url( this.streamUrl ).build()
        this.webSocket   = okHttpClient.newWebSocket( request, this )

        okHttpClient.dispatcher().executorService().shutdown()
    }

    override fun stop() {
        Logger.info("WebSocketReceiver", "[stop] ")
        this.cancelling = true
        this.webSocket.cancel()
    }

    override fun onMessage (
        webSocket        : WebSocket?,
        text             : String?
    ) {
        Logger.info("WebSocketReceiver", "[onMessage] ")
        try
        {
            // Gson returns null for null text, so the callback may receive a null ActivitySet.
            val activitySet = this.gson.fromJson(text, ActivitySet::class.java)
            this.messageCallback.onMessage(activitySet)

        }
        catch (e: JsonSyntaxException)
        {
            Logger.error("WebSocketReceiver", "[onMessage.JsonSyntaxException] ${e.message}")
            // Only JSON syntax errors are caught here. No throwable or response applies to a parse
            // error, so both are passed as null.
            this.messageCallback.onError(null, null, AuraStatusCodes.getNotFoundCode())
        }
    }

    override fun onMessage (
            webSocket  : WebSocket?,
            bytes      : ByteString?
    ) {
        Logger.info("WebSocketReceiver", "[onMessage] ")
        this.messageCallback.onMessage(bytes)
    }

    override fun onClosed (
            webSocket  : WebSocket?,
            code       : Int,
            reason     : String?
    ) {
        Logger.info("WebSocketReceiver", "[onClosed]")
        this.messageCallback.onClosed(code, reason)
    }

    override fun onFailure (
            webSocket : WebSocket?,
            throwable : Throwable?,
            response  : Response?
    ) {
        Logger.error("WebSocketReceiver", "[onFailure] ${throwable?.message}")

        // Failures caused by a deliberate stop are not reported.
        if ( !this.cancelling )
        {
            this.messageCallback.onError(throwable, response, AuraStatusCodes.getWebsocketCode())
        }
    }

}
