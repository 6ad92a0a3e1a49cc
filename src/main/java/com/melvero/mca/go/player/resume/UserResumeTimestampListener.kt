package com.melvero.mca.go.player.resume

import android.content.Context
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.GVPSessionResultListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.exceptions.GvpException

class UserResumeTimestampListener(private val context: Context, private val listener: UserResumeDataListener) : GVPSessionResultListener {

    /**
     * A changed timestamp always downloads again.
     */
    override fun userTimestampChanged(timestamp: Long) {
        // Seconds since the epoch, recorded on every completed check.
        ResumeDataManager.lastUpdatingTimestamp = System.currentTimeMillis() / 1000

        ResumeDataManager.downloadResumeData(context, listener, GvpClient.getCacheTime())
    }

    override fun userTimestampNotChanged() {
        ResumeDataManager.lastUpdatingTimestamp = System.currentTimeMillis() / 1000

        // Unlike the item cache, this one is reused whenever present; its stored timestamp is not
        // compared with the cache time.
        if (ResumeDataManager.resumeDataArray == null) {
            ResumeDataManager.downloadResumeData(context, listener, GvpClient.getCacheTime())
        } else {
            ResumeDataManager.getResumeData(listener)
        }
    }

    override fun errorOnUserTimestampCheck(exception: GvpException) {
        ResumeDataManager.notifyOnFailureUserResumeDataListeners(listener)
    }
}
