/*
 * Listener for the user fetch during initialization. On success, it initialises AppsFlyer tracking
 * and downloads for the user id, posts a success state with the configured panic-mode flag, and
 * saves the user type. On failure, it reports success without network.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.analytics.AppsFlyerTracker
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class InitializationUserListener(val usecase: InitializationUsecaseImpl, val newSession: Boolean) : UserListener {

    override fun onGetUserFailure(exception: GvpException) {
        usecase.sendSuccessWithoutNetwork()
    }

    override fun onGetUserSuccess(user: com.melvero.mca.gvpclient.model.User) {
        AppsFlyerTracker.initUser(user)

        usecase.initDownloads(user.id, newSession)
        usecase.state.postValue(InitializationSuccessState(isPanicMode = PayTVConfiguration.isPanicMode()))
        InitializationUsecaseImpl.saveUserTypeInSharedPreferences(user)
    }
}
