/*
 * Decides, once the session reports back, whether cached item resume data can be served or must be
 * downloaded again; both paths first record the check time in whole seconds and then finish
 * through ResumeDataManager, and a session error reaches the listener as a failure.
 */
package com.melvero.mca.go.player.resume

import android.content.Context
import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.gvpclient.GVPSessionResultListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class ItemResumeTimestampListener(private val context: Context, private val listener: UserItemsResumeDataListener) : GVPSessionResultListener {

    override fun onSessionUpdated(timestamp: Long) {
        ResumeDataManager.lastUpdatingTimestamp = System.currentTimeMillis() / 1000

        ResumeDataManager.downloadItemsResumeData(context, listener, GvpClient.getUserTimestamp())
    }

    override fun onSessionReady() {
        ResumeDataManager.lastUpdatingTimestamp = System.currentTimeMillis() / 1000

        // Downloads when the cache predates the user's timestamp or was never filled.
        if (ResumeDataManager.itemResumeDataTimestamp < GvpClient.getUserTimestamp() || ResumeDataManager.itemResumeDataArray == null) {
            ResumeDataManager.downloadItemsResumeData(context, listener, GvpClient.getUserTimestamp())
        } else {
            ResumeDataManager.getItemResumeData(listener)
        }
    }

    override fun onSessionError(exception: GvpException) {
        ResumeDataManager.notifyOnFailureItemResumeDataListeners(listener)
    }
}
