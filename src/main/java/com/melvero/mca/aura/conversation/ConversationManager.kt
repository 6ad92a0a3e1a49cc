/*
 * Covers the life of one conversation: starting it reports a Conversation, a sent message may
 * report a From to a listener that can be null, and ending takes only channel data.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.From

/**
 * Starts, uses and ends one conversation with the assistant.
 */
interface ConversationManager {

    fun isConversationOpen(): Boolean

    fun startConversation(listener: ConversationListener<Conversation>)

    fun sendMessage(message: String, request: ChannelDataRequest, listener: ConversationListener<From>?)

    fun endConversation(request: ChannelDataRequest)

    fun removeConversation()
}
