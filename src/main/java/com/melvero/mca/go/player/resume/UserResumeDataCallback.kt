/*
 * Accepts the outcome of a user resume data load and does nothing with either success or failure.
 */
package com.melvero.mca.go.player.resume

import android.util.LongSparseArray
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.model.ResumeData

class UserResumeDataCallback : UserResumeDataListener {
    override fun onUserResumeDataSuccess(resumeDataArray: LongSparseArray<ResumeData>) { }

    override fun onUserResumeDataFailed() { }
}
