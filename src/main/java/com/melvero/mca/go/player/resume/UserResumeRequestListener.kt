/*
 * Handles the reply to the request for the user's movie resume list: it replaces the shared movie
 * cache in ResumeDataManager, records the key it was requested for, and then answers the listener
 * from that cache.
 */
package com.melvero.mca.go.player.resume

import android.util.LongSparseArray
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.model.ResumeData
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Request Listener del Fetch de los Resume del usuario
 */
class UserResumeRequestListener(private val listener: UserResumeDataListener, private val resumeKey: Long) : GvpRequestListener<GVPPaginatedList<ResumeData>>() {
    override fun onGvpSuccess(list: GVPPaginatedList<ResumeData>?) {

        ResumeDataManager.resumeDataTimestamp = resumeKey
        ResumeDataManager.resumeDataArray = LongSparseArray()

        // Entries are keyed by movieId; a null page leaves an empty cache.
        list?.list?.forEach{ ResumeDataManager.resumeDataArray?.put(it.movieId.toLong(), it)}

        ResumeDataManager.getResumeData(listener)
    }

    override fun onGvpFailure(exception: GvpException) {
        ResumeDataManager.notifyOnFailureUserResumeDataListeners(listener)

    }
}
