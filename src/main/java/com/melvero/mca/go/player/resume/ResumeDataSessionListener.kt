/*
 * Connects a GVP session request to ResumeDataManager's user resume data load. On a session it
 * forwards the listener and user timestamp; on error it reports failure.
 */
package com.melvero.mca.go.player.resume

import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class ResumeDataSessionListener(val listener: UserResumeDataListener, val userTimestamp: Long): GVPSessionListener {
    override fun onSession(session: GvpSession) {
        ResumeDataManager.updateResumeData(session, listener, userTimestamp)
    }

    override fun onError(e: GvpException) {
        // The failure reaches this listener first, then every other registered resume data
        // listener.
        ResumeDataManager.notifyOnFailureUserResumeDataListeners(listener)
    }
}
