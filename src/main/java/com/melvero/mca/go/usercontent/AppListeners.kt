/*
 * Each addUserListener call queues its listener and starts its own session request. Whichever
 * callback arrives first takes and clears the whole queue, so later callbacks may find it empty.
 * On a session, each taken listener gets the user cached by GvpClient, or a "No user" failure when
 * there is none; on an error, each gets that error. One instance is kept for each application
 * context.
 */
package com.melvero.mca.go.usercontent

import android.content.Context
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Hands the signed-in user to whoever asks for it: the user comes with the backend session, which
 * is opened when needed. Each listener is told once.
 */
class AppListeners private constructor(private val context: Context) {

    private val userListeners = mutableListOf<UserListener>()

    fun addUserListener(listener: UserListener) {
        synchronized(userListeners) { userListeners.add(listener) }
        GvpClient.requestSession(context, object : GVPSessionListener {
            override fun onSession(session: GvpSession?) {
                val user = GvpClient.getUser()
                takeListeners().forEach {
                    if (user != null) it.onGetUserSuccess(user) else it.onGetUserFailure(GvpException("No user"))
                }
            }

            override fun onError(e: GvpException?) {
                takeListeners().forEach { it.onGetUserFailure(e) }
            }
        })
    }

    fun removeUserListener(listener: UserListener) {
        // A listener removed before a callback arrives is not notified.
        synchronized(userListeners) { userListeners.remove(listener) }
    }

    private fun takeListeners(): List<UserListener> = synchronized(userListeners) {
        // Copying and then clearing under the lock gives each queued listener to exactly one
        // callback.
        userListeners.toList().also { userListeners.clear() }
    }

    companion object {
        private var instance: AppListeners? = null

        /** Forgets the listeners still waiting for the previous session's user. */
        @JvmStatic
        fun clear() {
            // Only the reference is dropped: session requests already started still deliver to the
            // old instance's queue.
            instance = null
        }

        @JvmStatic
        fun getInstance(context: Context): AppListeners = instance?.takeIf { it.context == context.applicationContext }
                ?: AppListeners(context.applicationContext).also { instance = it }
    }
}
