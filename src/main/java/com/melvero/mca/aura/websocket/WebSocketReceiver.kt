package com.melvero.mca.aura.websocket

/**
 * Receives the conversation's activity stream.
 */
interface WebSocketReceiver {

    fun start()

    fun stop()
}
