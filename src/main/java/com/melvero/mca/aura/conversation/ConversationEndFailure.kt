package com.melvero.mca.aura.conversation

/**
 * Notifies the [ConversationListener] that ending the conversation failed.
 */
internal class ConversationEndFailure  : () -> Unit
{
    private val callback  : ConversationListener<Any>? = null

    override operator fun invoke( )
    {
        // Does nothing when no listener is set.
        this.callback?.onError( "Ends Conversation Failure " )
    }

}
