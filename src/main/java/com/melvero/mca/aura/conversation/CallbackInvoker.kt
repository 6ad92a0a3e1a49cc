/*
 * Wraps a no-argument lambda as a function object that runs it.
 */
package com.melvero.mca.aura.conversation

internal class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        this.callback.invoke()
    }
}
