/*
 * Checks the user returned to the authentication flow. When no usable aura id is present it sets a
 * generic error state. Otherwise it passes the first name and aura id on to the use case's
 * setFTUComplete.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.UnknownAuraError
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import timber.log.Timber

class GetUserListener(private val useCase: AuraAuthenticationUseCaseImpl) : UserListener {

    override fun onGetUserFailure(exception: GvpException?) {
        Timber.d("[onGetUserFailure]")
        useCase.state.value = AuraError(UnknownAuraError)
    }

    override fun onGetUserSuccess(user: User?) {
        Timber.d("[onGetUserSuccess] $user")
        val auraId = user?.auraId
        // isNullOrBlank treats a null user, a null id and a blank id alike. In the else branch the
        // compiler smart-casts auraId to a non-null String.
        if (auraId.isNullOrBlank()) {
            useCase.state.value = AuraError(UnknownAuraError)
        } else {
            useCase.setFTUComplete(user?.firstName, auraId)
        }
    }
}
