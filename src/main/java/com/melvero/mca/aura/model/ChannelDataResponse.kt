/*
 * The bot's channel data: an optional intent result with a status code and message.
 */
package com.melvero.mca.aura.model

data class ChannelDataResponse(
    val intentResult: IntentResult?
) : ChannelData() {

    data class IntentResult(
        val status: Status?
    )

    data class Status(
        val code: Int,
        val message: String?
    )
}
