/*
 * Once the session request ends, passes GvpClient's current user, or the error, to a new
 * CheckPinUserListener. That listener is built with the same use case and age rating.
 */
package com.melvero.mca.go.common.pin

import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.AgeRating
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Hands the session's user to the PIN gate for the age rating.
 */
class GvpClientQueryUserInfoSessionListener(private val ageRating: AgeRating?, private val useCase: CheckPinUseCase) : GVPSessionListener {

    override fun onSession(session: GvpSession?) {
        val user = GvpClient.getUser()
        val listener = CheckPinUserListener(useCase, ageRating)
        // A null user becomes a GvpException, so the PIN check hears either success or failure.
        if (user != null) listener.onGetUserSuccess(user) else listener.onGetUserFailure(GvpException("No user"))
    }

    override fun onError(e: GvpException) {
        CheckPinUserListener(useCase, ageRating).onGetUserFailure(e)
    }
}
