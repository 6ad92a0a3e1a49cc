/*
 * Models a conversation; a null conversation counts as having no valid token.
 */
package com.melvero.mca.aura.model

data class Conversation(
    val conversationId: String,
    val tokenInfo: TokenInfo,
    val streamUrl: String?,
    val referenceGrammarId: String
)

fun Conversation?.isConversationTokenValid(): Boolean {
    return this?.tokenInfo.isValid()
}
