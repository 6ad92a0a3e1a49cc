/*
 * State wrapping an AuraConversationState so conversations travel as AuraState values.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraConversation(val conversationState: AuraConversationState) : AuraState()
