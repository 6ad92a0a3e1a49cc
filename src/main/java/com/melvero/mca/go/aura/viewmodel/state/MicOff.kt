/*
 * Conversation state with the microphone off: one data-free object.
 */
package com.melvero.mca.go.aura.viewmodel.state

object MicOff : AuraConversationState()
