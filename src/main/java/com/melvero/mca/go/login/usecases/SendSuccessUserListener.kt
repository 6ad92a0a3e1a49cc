/*
 * Finishes a login once the user record is fetched. A failure reports a generic error and ignores
 * the exception. A success starts user tracking, downloads and push token work, then posts the
 * success state and saves the user type.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.tagging.Logger
import com.melvero.mca.go.analytics.AppsFlyerTracker
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.notifications.firebase.FirebaseTokenFetcher
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class SendSuccessUserListener(private val loginUseCase: LoginUsecaseImpl,
                              private val rememberSession: Boolean) : UserListener {
    override fun onGetUserFailure(exception: GvpException) {
        loginUseCase.sendGenericErrorMessage()
    }

    override fun onGetUserSuccess(user: User) {
        AppsFlyerTracker.initUser(user)
        loginUseCase.initDownloads(user.id, rememberSession)
        FirebaseTokenFetcher.fetchPushToken()

        // Panic mode is read at success time and travels in the posted state.
        val isPanicMode = PayTVConfiguration.isPanicMode()

        loginUseCase.mutableState.postValue(LoginSuccessState(isPanicMode))
        loginUseCase.saveUserTypeInSharedPreferences(user)
        Logger.i("success")
    }
}
