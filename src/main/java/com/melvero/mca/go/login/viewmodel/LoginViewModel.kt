/*
 * Turns the results of four login-related use cases into one stream of LoginState values for the
 * screen. The constructor creates an observer for each use case and sets the opening state. It
 * also attaches the login, recover-password and in-app-register observers, while the
 * initialization observer waits for reloadInitialization. The companion's extension handlers map
 * each use-case state onto mutableState, usually through the private show and update helpers.
 * onCleared detaches every observer and drops every use case, so the view model can't be reached
 * from them afterwards.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.login.usecases.InAppRegisterErrorState
import com.melvero.mca.go.login.usecases.InAppRegisterSuccessState
import com.melvero.mca.go.login.usecases.InAppRegisterUseCase
import com.melvero.mca.go.login.usecases.InAppRegisterUseCaseState
import com.melvero.mca.go.login.usecases.InitializationD2PGeoBlockedState
import com.melvero.mca.go.login.usecases.InitializationErrorState
import com.melvero.mca.go.login.usecases.InitializationRestartState
import com.melvero.mca.go.login.usecases.InitializationSuccessState
import com.melvero.mca.go.login.usecases.InitializationUsecase
import com.melvero.mca.go.login.usecases.InitializationUsecaseState
import com.melvero.mca.go.login.usecases.InitializationWrongPasswordState
import com.melvero.mca.go.login.usecases.LoginConfigurationBlocked
import com.melvero.mca.go.login.usecases.LoginConfigurationEmpty
import com.melvero.mca.go.login.usecases.LoginConfigurationError
import com.melvero.mca.go.login.usecases.LoginConfigurationLoaded
import com.melvero.mca.go.login.usecases.LoginConfigurationMessage
import com.melvero.mca.go.login.usecases.LoginConfigurationReady
import com.melvero.mca.go.login.usecases.LoginSuccessState
import com.melvero.mca.go.login.usecases.LoginUsecase
import com.melvero.mca.go.login.usecases.LoginUsecaseState
import com.melvero.mca.go.login.usecases.RecoverPasswordFailed
import com.melvero.mca.go.login.usecases.RecoverPasswordSent
import com.melvero.mca.go.login.usecases.RecoverPasswordUseCaseState
import com.melvero.mca.go.login.usecases.RecoverPasswordUsecase
import com.melvero.mca.go.analytics.AnalyticsTracker
import com.melvero.mca.go.analytics.events.AnalyticsEvent
import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.go.utils.livedata.addObserverForever
import com.melvero.mca.go.utils.livedata.toSingleEvent

/**
 * Each use case is nullable because onCleared sets it to null. hasPanicMode is read only in the
 * constructor, to decide whether to offer the country list.
 */
class LoginViewModel(var recoverPasswordUsecase: RecoverPasswordUsecase?,
                     var loginUsecase: LoginUsecase?,
                     private var initializationUsecase: InitializationUsecase?,
                     var inAppRegisterUsecase: InAppRegisterUseCase?,
                     hasPanicMode: Boolean
) : ViewModel() {

    companion object {
        private val TAG = LoginViewModel::class.java.simpleName

        /**
         * Lives in the companion, so it can be called without a LoginViewModel instance. It only
         * delegates to Analytics.clearSession.
         */
        fun clearSessionData() {
            Analytics.clearSession()
        }

        /**
         * Written as an extension on LoginViewModel so it can reach the private helpers such as
         * initLoginView. A null or unlisted state changes nothing. An error here is shown with
         * retry set to true.
         */
        internal fun LoginViewModel.handleInitialisationState(initializationState: InitializationUsecaseState?) {
            when (initializationState) {
                is InitializationErrorState -> showErrorWithRetry(initializationState.code, initializationState.message, true)
                is InitializationRestartState -> initLoginView()
                is InitializationSuccessState -> {
                    updateLandingState(initializationState.isPanicMode)
                }
                is InitializationD2PGeoBlockedState -> showD2PGeoBlocked()
                is InitializationWrongPasswordState -> showWrongPasswordError()
                else -> {}
            }
        }

        /**
         * A registration error is shown with retry set to false, unlike an initialization error.
         * On success the operation and url are passed to the web state as they are.
         */
        internal fun LoginViewModel.handleInAppRegisterState(inAppRegisterState: InAppRegisterUseCaseState?) {
            when (inAppRegisterState) {
                is InAppRegisterErrorState -> showErrorWithRetry(inAppRegisterState.code, inAppRegisterState.message, false)
                is InAppRegisterSuccessState -> mutableState.value = LoginStateGoToWebWithUrl(inAppRegisterState.operation, inAppRegisterState.url)
                else -> {}
            }
        }

        /**
         * A null state or any other subtype is ignored, so mutableState keeps its last value.
         */
        internal fun LoginViewModel.handleRecoverPasswordState(recoverPasswordState: RecoverPasswordUseCaseState?) {
            when (recoverPasswordState) {
                is RecoverPasswordSent -> {
                    mutableState.value = LoginStateRecoverPasswordSent(recoverPasswordState.code, recoverPasswordState.type)
                }
                is RecoverPasswordFailed -> showError(recoverPasswordState.code, recoverPasswordState.message)
                else -> {}
            }
        }

        internal fun LoginViewModel.handleLoginConfigurationState(loginState: LoginUsecaseState?) {
            // A Loaded state is shown through showError with its code and message.
            when (loginState) {
                is LoginConfigurationLoaded -> {
                    showError(loginState.code, loginState.message)
                }
                is LoginConfigurationReady -> {
                    // Save the Remember Password Url
                    redirectUrl = loginState.url

                    // Load the web form
                    userName?.also { mutableState.value = LoginStateShowLoginForm(loginState.code, loginState.type, it) }
                }
                is LoginConfigurationError -> {
                    mutableState.value = LoginStateShowConfigurationError(loginState.message)
                }
                is LoginSuccessState -> {
                    updateLandingState(loginState.isPanicMode)
                }
                is LoginConfigurationMessage -> {
                    mutableState.value = LoginStateShowMessage(loginState.message)
                }
                // Empty and Blocked are matched by equality, not with is, and both end in the same
                // geo-blocked state.
                LoginConfigurationEmpty -> showD2PGeoBlocked()
                LoginConfigurationBlocked -> showD2PGeoBlocked()
                else -> {}
            }
        }
    }

    /**
     * Every state change goes through this field. It is a MutableLiveData, so setValue must run on
     * the main thread, and that includes the assignments made during construction.
     */
    internal val mutableState: MutableLiveData<LoginState> = MutableLiveData()
    /**
     * The screen reads from this field, which is derived from mutableState with toSingleEvent,
     * rather than from mutableState directly.
     */
    val state: LiveData<LoginState> = mutableState.toSingleEvent()

    var useLinkMethod: Boolean = false
    /**
     * When this is null, a LoginConfigurationReady state stores its url but shows no login form.
     */
    var userName: String? = null
    /**
     * Set only by a LoginConfigurationReady state. Until then, showRememberPasswordUrl emits
     * nothing.
     */
    private var redirectUrl: String? = null

    private var loginObserver: Observer<LoginUsecaseState>?
    var recoverPasswordObserver: Observer<RecoverPasswordUseCaseState>?
    private var initializationObserver: Observer<InitializationUsecaseState>?
    var inAppRegisterObserver: Observer<InAppRegisterUseCaseState>?

    init {
        loginObserver = LoginObserver(this)
        recoverPasswordObserver = RecoverPasswordObserver(this)
        initializationObserver = InitializationObserver(this)
        inAppRegisterObserver = InAppRegisterObserver(this)

        // The opening state is set first, so that when a country list exists,
        // LoginStateShowCountries replaces it as the value mutableState holds.
        initLoginView()
        // Analytics tracker
        AnalyticsTracker.track(AnalyticsEvent(AnalyticsEventType.LOGIN_SCREEN_START))

        // Check if countries selector is present
        if (hasPanicMode && PayTVConfiguration.isInitialized()) {
            val serviceConfig = PayTVConfiguration.getInstance()
            val timeUtils = serviceConfig.getTimeUtils()
            val countriesList = timeUtils?.getCountries()

            // A null list and an empty list both leave LoginStateInitLoginView in place.
            if (countriesList != null && countriesList.isNotEmpty()) {
                mutableState.value = LoginStateShowCountries(countriesList)
            }
        }

        // The login, recover-password and in-app-register observers are attached at construction.
        // The initialization observer is attached in reloadInitialization.
        loginObserver?.also { loginUsecase?.loginState.addObserverForever(it) }
        recoverPasswordObserver?.also { recoverPasswordUsecase?.recoverPasswordState?.addObserverForever(it) }
        inAppRegisterObserver?.also { inAppRegisterUsecase?.inAppRegisterState?.addObserverForever(it) }
    }

    override fun onCleared() {
        super.onCleared()

        // Each observer is removed from its use case's LiveData before the reference is cleared,
        // because after both fields are null it can no longer be detached.
        loginObserver?.also { loginUsecase?.loginState?.removeObserver(it) }
        loginUsecase = null
        loginObserver = null

        recoverPasswordObserver?.also { recoverPasswordUsecase?.recoverPasswordState?.removeObserver(it) }
        recoverPasswordUsecase = null
        recoverPasswordObserver = null

        initializationObserver?.also { initializationUsecase?.initializationState?.removeObserver(it) }
        initializationUsecase = null
        initializationObserver = null

        inAppRegisterObserver?.also { inAppRegisterUsecase?.inAppRegisterState?.removeObserver(it) }
        inAppRegisterUsecase = null
        inAppRegisterObserver = null

        // Runs after all observers are gone, so no handler can set a new state once it has been
        // cleared.
        mutableState.value = null
    }

    fun showRememberPasswordUrl() {
        // Does nothing until a LoginConfigurationReady state has stored a url.
        redirectUrl?.also { mutableState.value = LoginStateRememberPasswordUrl(it) }
    }

    fun backOnLanding() {
        mutableState.value = LoginStateBackOnLanding
    }

    private fun initLoginView() {
        mutableState.value = LoginStateInitLoginView
    }

    /**
     * The reload state is emitted even when initializationUsecase is null. In that case nothing
     * else happens.
     */
    fun reloadInitialization() {
        mutableState.value = LoginStateReloadInitialization

        initializationUsecase?.also {
            // The observer is attached before invoke, so any state that invoke publishes reaches
            // the handlers.
            initializationObserver?.also { observer -> it.initializationState.addObserverForever(observer) }
            it.invoke()
        }
    }

    /**
     * Maps the panic-mode flag onto landing visibility. For example, a success state with
     * isPanicMode true gives LoginStateLandingVisible, and false gives LoginStateLandingHidden.
     */
    private fun updateLandingState(hasPanicMode: Boolean) {
        mutableState.value = when (hasPanicMode) {
            true -> LoginStateLandingVisible
            false -> LoginStateLandingHidden
        }
    }

    private fun showD2PGeoBlocked() {
        mutableState.value = LoginStateShowD2PGeoBlocked
    }

    private fun showWrongPasswordError() {
        mutableState.value = LoginStateWrongPasswordError
    }

    private fun showError(code: Int, message: String) {
        mutableState.value = LoginStateShowError(code, message)
    }

    /**
     * Used by both the initialization and the in-app-register handlers, which differ only in the
     * retry flag. showError builds the same state without a retry argument.
     */
    private fun showErrorWithRetry(code: Int, message: String, retry: Boolean) {
        mutableState.value = LoginStateShowError(code, message, retry)
    }
}
