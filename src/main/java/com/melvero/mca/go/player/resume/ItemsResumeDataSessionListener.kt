/*
 * Passes a GVP session result into ResumeDataManager's item resume data load, keeping the caller's
 * listener and user timestamp from request to reply.
 */
package com.melvero.mca.go.player.resume

import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class ItemsResumeDataSessionListener(val listener: UserItemsResumeDataListener, val userTimestamp: Long): GVPSessionListener {
    override fun onSession(session: GvpSession) {
        ResumeDataManager.updateItemsResumeData(session, listener, userTimestamp)
    }

    override fun onError(e: GvpException) {
        // The failure reaches this listener first, then every other registered item listener.
        ResumeDataManager.notifyOnFailureItemResumeDataListeners(listener)
    }

}
