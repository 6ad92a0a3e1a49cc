package com.melvero.mca.aura.conversation

/**
 * Notifies the [ConversationListener] that ending the conversation succeeded.
 */
internal class ConversationEndSuccess : () -> Unit
{
    private val callback  : ConversationListener<Any>? = null

    override operator fun invoke( )
    {
        // Does nothing when no listener is set.
        this.callback?.onSuccess( null )
    }
}
