package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.TokenInfo
import com.melvero.mca.aura.model.toTokenBearer

/**
 * Stores the newly provided token in the [ConversationManagerWithToken], updates the
 * bearer token of its conversation handler and then runs [onComplete].
 */
internal class TokenBearerUpdater (
        private val   manager         : ConversationManagerWithToken,
        private val   onComplete      : () -> Unit
    ) : (TokenInfo?) -> Unit
{
    // A null value clears the stored token as well as the handler's bearer.
    override fun invoke( value : TokenInfo? ){
        manager.tokenInfo  = value
        // The bearer is null whenever the token info or its token is null, so an old bearer is not
        // kept.
        manager.conversationHandler.token = if (manager.tokenInfo?.token != null) manager.tokenInfo?.token?.toTokenBearer() else null
        // Runs last, so the callback sees both the manager and the handler already holding the new
        // token.
        onComplete.invoke()
    }
}
