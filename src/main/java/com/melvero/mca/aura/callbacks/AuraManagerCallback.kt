package com.melvero.mca.aura.callbacks

import com.melvero.mca.aura.model.Attachment

/**
 * Receives the assistant's answers, its errors and the end of a conversation.
 */
interface AuraManagerCallback {

    fun onError(message: String, code: Int)

    fun onMessage(text: String?, attachments: List<Attachment>)

    fun onClosed(code: Int)
}
