package com.melvero.mca.aura.model

fun isConversationTokenValid(conversation: Conversation?): Boolean {
    // A null conversation or missing token info counts as invalid.
    return conversation?.tokenInfo.isValid()
}
