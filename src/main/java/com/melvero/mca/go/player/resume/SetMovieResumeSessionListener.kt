/*
 * Holds everything needed to save a playback position until a session is available, then hands
 * item, tracks, position and listener to ResumeDataManager.updateItemResumeData. A session error
 * reaches the MovieResumeDataManager with no request name, because no save request has been made
 * at that point.
 */
package com.melvero.mca.go.player.resume

import android.content.Context
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.player.tracks.PlaybackTracks
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Session Listener para guardar el Resume de un item
 */
class SetMovieResumeSessionListener(private val context: Context,
                                 private val manager: MovieResumeDataManager,
                                 private val item: VodPlayableItem,
                                 private val playerSession: PlaybackTracks,
                                 private val position: Int) : GVPSessionListener {
    override fun onSession(session: GvpSession) {
        ResumeDataManager.updateItemResumeData(context, session, item, playerSession, position, manager)
    }

    override fun onError(exception: GvpException) {
        manager.notifyFailure(null, exception)
    }
}
