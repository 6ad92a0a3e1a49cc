/*
 * Handles the reply to saving an item's resume position: any success, whatever Boolean comes back,
 * makes ResumeDataManager reset its item resume data with the context, while a failure goes to the
 * MovieResumeDataManager with the request name.
 */
package com.melvero.mca.go.player.resume

import android.content.Context
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * RequestListener<Boolean>: request setItemResumeData
 */
class SetItemResumeRequestListener(private val manager: MovieResumeDataManager,
                                   private val requestName: String,
                                   private val context: Context) : GvpRequestListener<Boolean>() {
    override fun onGvpSuccess(responseResult: Boolean?) {

        ResumeDataManager.resetItemResumeData(ResumeDataManager, context)
    }

    override fun onGvpFailure(exception: GvpException) {

        manager.notifyFailure(requestName, exception)
    }
}
