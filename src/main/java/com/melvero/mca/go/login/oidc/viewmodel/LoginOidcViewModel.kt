/*
 * Turns the login use case's state stream into UI states for the login screen. On creation it
 * tracks a screen-start event, observes the use case through a nested observer, and then starts
 * the use case. onCleared detaches that observer. Use case results and anonymous sign-in callbacks
 * both write to currentState, and the screen reads it through mState.
 */
package com.melvero.mca.go.login.oidc.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import com.melvero.mca.go.analytics.AnalyticsTracker
import com.melvero.mca.go.analytics.events.AnalyticsEvent
import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.go.login.usecases.BuildOidcRequestStateSuccess
import com.melvero.mca.go.login.usecases.LoginOidcUseCase
import com.melvero.mca.go.login.usecases.LoginOidcUseCaseState
import com.melvero.mca.go.login.usecases.BuildOidcRequestStateFailure
import com.melvero.mca.go.tagging.login.LoginTagging
import com.melvero.mca.go.utils.livedata.addObserverForever
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class LoginOidcViewModel(private val useCases: LoginOidcUseCase) : ViewModel() {

    private val TAG = LoginOidcViewModel::class.java.simpleName

    private val currentState = MutableLiveData<LoginOidcState>()
    val mState: LiveData<LoginOidcState> = currentState.toSingleEvent()

    /**
     * Kept in a field so that onCleared removes the same instance it added; a fresh instance would
     * leave the original registered.
     */
    private val initializationObserver = LoginOidcStateObserver(this)

    init {
        AnalyticsTracker.track(AnalyticsEvent(AnalyticsEventType.LOGIN_SCREEN_START))

        // Observing starts before invoke, so states the use case sets from then on reach
        // onStateChange.
        useCases.loginOidcState
                .addObserverForever(initializationObserver)

        useCases.invoke()
    }

    override fun onCleared() {
        super.onCleared()
        // The observer is not bound to any lifecycle, so this removal is what stops the use case
        // from calling into a cleared view model.
        useCases.loginOidcState
                .removeObserver(initializationObserver)
    }

    private fun onStateChange(loginOidcUseCaseState: LoginOidcUseCaseState) {
        val logMessage = "[onStateChange]: $loginOidcUseCaseState"
        // Failure maps to the LoginOidcStateBuildRequestError object and success wraps the
        // response. Any other use case state leaves currentState unchanged.
        when (loginOidcUseCaseState) {
            is BuildOidcRequestStateFailure -> {
                currentState.value = LoginOidcStateBuildRequestError
            }
            is BuildOidcRequestStateSuccess -> {
                currentState.value = LoginOidcStateBuildAuthSuccess(loginOidcUseCaseState.response)
            }
        }
    }

    /**
     * On success it installs the session on GvpClient before publishing the success state, so
     * observers find the session already set. Assigning LiveData.value needs the main thread, so
     * these callbacks must arrive there.
     */
    class SignInAnonymouslyListener(private val viewModel: LoginOidcViewModel) : GVPSessionListener {
        override fun onSession(session: GvpSession?) {
            LoginTagging.trackAnonymousLogin()
            GvpClient.setSession(session)
            viewModel.currentState.value = LoginOidcStateAnonymousLoginSuccess
        }

        override fun onError(gvpClientException: GvpException?) {
            viewModel.currentState.value = LoginOidcStateAnonymousLoginError
        }

    }

    private class LoginOidcStateObserver(private val viewModel: LoginOidcViewModel) : Observer<LoginOidcUseCaseState> {
        override fun onChanged(currentState: LoginOidcUseCaseState?) {
            // Null states from the use case are dropped.
            currentState?.let { viewModel.onStateChange(currentState) }
        }
    }
}
