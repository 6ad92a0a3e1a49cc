/*
 * Forwards the result of a single movie resume request to the GetResumeDataListener: success
 * passes the data on as a ResumeItem, which may be null, and failure passes the request name with
 * the exception.
 */
package com.melvero.mca.go.player.resume

import com.melvero.mca.gvpclient.model.ResumeData
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * RequestListener<ResumeData>: request getMovieResumeData
 */
class MovieResumeRequestListener(private val manager: GetResumeDataListener,
                                 private val requestName: String) : GvpRequestListener<ResumeData>() {

    override fun onGvpSuccess(resumeData: ResumeData?) {

        "[getMovieResumeData.onGvpRequestSuccess]: ${resumeData?.time}"

        manager.onResumeDataSuccess(resumeData as ResumeItem?)
    }

    override fun onGvpFailure(exception: GvpException) {

        manager.onResumeDataFailed(requestName, exception)
    }
}
