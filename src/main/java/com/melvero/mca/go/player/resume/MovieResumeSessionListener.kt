/*
 * Waits for a session and then asks ResumeDataManager to fetch the resume data of one playable
 * item, reporting to the given listener; a session error is reported under a fixed request label.
 */
package com.melvero.mca.go.player.resume

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Session Listener para obtener el Resume de una Movie
 */
class MovieResumeSessionListener(private val manager: GetResumeDataListener,
                                 private val item: VodPlayableItem) : GVPSessionListener {
    override fun onSession(session: GvpSession) {
        ResumeDataManager.fetchItemResumeData(session, item, manager)
    }

    override fun onError(exception: GvpException) {
        manager.onResumeDataFailed("PlayOnGetMovie: ", exception)
    }
}
