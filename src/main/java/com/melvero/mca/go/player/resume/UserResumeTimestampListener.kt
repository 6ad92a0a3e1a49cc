/*
 * Runs once the session is checked and chooses between serving cached movie resume data and
 * downloading it again, recording the check time in whole seconds first; a session error becomes a
 * failure notice to the listener.
 */
package com.melvero.mca.go.player.resume

import android.content.Context
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.GVPSessionResultListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class UserResumeTimestampListener(private val context: Context, private val listener: UserResumeDataListener) : GVPSessionResultListener {

    override fun onSessionUpdated(timestamp: Long) {
        ResumeDataManager.lastUpdatingTimestamp = System.currentTimeMillis() / 1000

        // An updated session always triggers a new download, keyed by the current user timestamp.
        ResumeDataManager.downloadResumeData(context, listener, GvpClient.getUserTimestamp())
    }

    override fun onSessionReady() {
        ResumeDataManager.lastUpdatingTimestamp = System.currentTimeMillis() / 1000

        if (ResumeDataManager.resumeDataTimestamp < GvpClient.getUserTimestamp() || ResumeDataManager.resumeDataArray == null) {
            ResumeDataManager.downloadResumeData(context, listener, GvpClient.getUserTimestamp())
        } else {
            ResumeDataManager.getResumeData(listener)
        }
    }

    override fun onSessionError(exception: GvpException) {
        ResumeDataManager.notifyOnFailureUserResumeDataListeners(listener)
    }
}
