/*
 * Reports a send failure to the listener's onError; with a null listener, invoking it does
 * nothing.
 */
package com.melvero.mca.aura.conversation

import com.melvero.mca.aura.model.From

internal class SendFailureCallback(
    private val listener: ConversationListener<From>?
) : () -> Unit {
    override fun invoke() {
        this.listener?.onError("Send Message Failure")
    }
}
