/*
 * Routes a backend session to one of three callbacks. On retries it falls back to the signed-in
 * session saved on the device. Each success callback gets the download-to-play setting, and
 * onSuccess also gets the user id.
 */
package com.melvero.mca.go.playback

import android.content.Context
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import java.lang.ref.WeakReference

class ManageInitializationImpl(private val context: WeakReference<Context>) : ManageInitialization {

    override fun initSession(session: GvpSession?,
                             onUserSession: (GvpSession, Boolean) -> Unit,
                             onSuccess: (GvpSession, Boolean, Long) -> Unit,
                             onError: () -> Unit) {
        when {
            // The null check comes first, so isAnonymousSession is only read on a real session.
            session == null -> onError()
            session.isAnonymousSession -> onSuccess(session, PayTVConfiguration.isDownloadEnabled(), GvpClient.getUserId())
            else -> onUserSession(session, PayTVConfiguration.isDownloadEnabled())
        }
    }

    override fun retryConnection(onSuccess: (Any?, Boolean, Long) -> Unit, onError: () -> Unit) {
        val session = savedSession()
        if (session != null) {
            onSuccess(session, PayTVConfiguration.isDownloadEnabled(), GvpClient.getUserId())
        } else {
            onError()
        }
    }

    override fun retryGeoBlock(onSuccess: (Any?, Boolean, Long) -> Unit, onError: () -> Unit) {
        // The geo-blocked flag is set before the retry, so it stays set even when no saved session
        // exists and onError runs.
        PayTVConfiguration.getInstance().setGeoBlocked()
        retryConnection(onSuccess, onError)
    }

    /** The saved session of a signed-in user, if it has not expired. */
    private fun savedSession(): GvpSession? = context.get()?.let {
        // If the context has been collected there is no session, and an anonymous saved session
        // also counts as none.
        GvpSession.load(it, GvpClient.getConfiguration(), null)
    }?.takeUnless { it.isAnonymousSession }
}
