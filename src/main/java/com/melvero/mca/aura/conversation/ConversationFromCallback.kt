/*
 * Forwards a From value to the listener's onSuccess; a null listener makes calls a no-op.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.From

internal class ConversationFromCallback(
    private val listener: ConversationListener<From>?
) : (From?) -> Unit {
    override fun invoke(from: From?) {
        this.listener?.onSuccess(from)
    }
}
