package com.melvero.mca.aura.websocket

import com.melvero.mca.aura.model.ActivitySet
import okhttp3.Response
import okio.ByteString

/**
 * What the stream delivers: parsed activity sets, binary frames, its close and its failures.
 */
interface WebSocketReceiverCallback {

    fun onMessage(activitySet: ActivitySet?)

    fun onMessage(bytes: ByteString?)

    fun onClosed(code: Int, reason: String?)

    fun onError(throwable: Throwable?, response: Response?, errorCode: Int)
}
