/*
 * Finishes a tagging event after a user lookup. On success it adds the user id to the bundle,
 * MD5-hashed and written in hex, then sends the event. On failure it sends nothing.
 */
package com.melvero.mca.go.tagging

import android.os.Bundle
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest

class UserIdEventListener internal constructor(private val bundle: Bundle, private val eventName: String) : UserListener {
    override fun onGetUserSuccess(user: User?) {
        Logger.getTag()
        // The event carries an MD5 hex hash of the user id instead of the raw id
        user?.let {
            // Signum 1 makes the digest read as positive. toString(16) drops leading zeros, so the
            // hex string can be shorter than 32 characters.
            bundle.putString(Logger.getUserIdKey(),
                BigInteger(1, MessageDigest.getInstance("MD5").digest(it.id.toString().toByteArray(Charset.defaultCharset()))).toString(16))
        }
        // Runs even when user is null, so the event is then sent without the id key.
        Logger.sendEvent(eventName, bundle)
    }

    override fun onGetUserFailure(exception: GvpException?) {
        Logger.getTag()
    }
}
