/*
 * Conversation state with the microphone on: one data-free object.
 */
package com.melvero.mca.go.aura.viewmodel.state

object MicOn : AuraConversationState()
