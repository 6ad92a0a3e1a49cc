/*
 * Sends the anonymous-login tagging event through Logger with an empty bundle, since the event
 * carries no data.
 */
package com.melvero.mca.go.tagging.login

import android.os.Bundle
import com.melvero.mca.go.tagging.Logger

/**
 * Tagging events of the login screens.
 */
object LoginTagging {

    private const val ANONYMOUS_LOGIN = "login_anonymous"

    @JvmStatic
    fun trackAnonymousLogin() {
        Logger.sendEvent(ANONYMOUS_LOGIN, Bundle())
    }
}
