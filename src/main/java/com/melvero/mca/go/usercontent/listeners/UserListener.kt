package com.melvero.mca.go.usercontent.listeners

import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Told the signed-in user once it is loaded, or why it could not be.
 */
interface UserListener {

    fun onGetUserSuccess(user: User?)

    fun onGetUserFailure(exception: GvpException?)
}
