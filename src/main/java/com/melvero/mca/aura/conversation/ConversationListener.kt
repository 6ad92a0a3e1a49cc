/*
 * Callback contract that delivers either a nullable result or a nullable error message.
 */
package com.melvero.mca.aura.conversation

interface ConversationListener<T> {

    fun onSuccess(response: T?)

    fun onError(error: String?)

}
