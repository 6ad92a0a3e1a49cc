/*
 * Conversation state that carries the user's name and the assistant id, both non-null.
 */
package com.melvero.mca.go.aura.viewmodel.state

class ConversationState(val userName: String, val auraId: String) : AuraState()
