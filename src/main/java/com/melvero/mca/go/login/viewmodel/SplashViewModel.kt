/*
 * Drives the splash screen as a sequence of states on one LiveData. Construction first publishes a
 * permission request. checkGVP then runs the initialization use case, and handleConfigurationState
 * turns its states into dialog, no-network, geoblock, home or panic states, or calls checkLanding.
 * checkLanding either runs the landing use case, whose result handleLandingState turns into a
 * login navigation state, or goes straight to login with picturesLoaded false. The use-case
 * observers are attached with addObserverForever and are detached only in removeObservers, which
 * onCleared calls.
 */
package com.melvero.mca.go.login.viewmodel

import android.Manifest
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Build
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.login.usecases.InitializationGeoBlockedState
import com.melvero.mca.go.login.usecases.InitializationCompletedState
import com.melvero.mca.go.login.usecases.InitializationErrorState
import com.melvero.mca.go.login.usecases.InitializationWithoutNetworkState
import com.melvero.mca.go.login.usecases.InitializationSuccessState
import com.melvero.mca.go.login.usecases.InitializationUsecase
import com.melvero.mca.go.login.usecases.InitializationUsecaseState
import com.melvero.mca.go.login.usecases.LandingUsecase
import com.melvero.mca.go.login.usecases.LandingUsecaseState
import com.melvero.mca.go.utils.livedata.addObserverForever
import com.melvero.mca.go.utils.livedata.toSingleEvent

class SplashViewModel(
        private val initialization: InitializationUsecase,
        private val landing: LandingUsecase
) : ViewModel() {
    companion object {
        private val TAG = SplashViewModel::class.java.simpleName
    }

    internal val mutableState = MutableLiveData<SplashState>()
    /**
     * Views observe this toSingleEvent form, while all writes, including those from the top-level
     * handlers below, go through mutableState.
     */
    val state: LiveData<SplashState> = mutableState.toSingleEvent()

    // Observer for GVP
    private val initializationObserver = InitializationStateObserver(this)

    // Observer for Landing
    private val landingObserver = LandingStateObserver(this)

    init {
        val requiredPermissions = arrayListOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // READ_PHONE_STATE is added only on API 28 and below; for example, API 29 requests storage
        // permission alone.
        if (Build.VERSION.SDK_INT <= 28) {
            requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        // This is set synchronously in init, so the permission request is the first state,
        // published before any use case starts.
        mutableState.value = PermissionsRequiredState(requiredPermissions)
    }

    public override fun onCleared() {
        super.onCleared()
        removeObservers()
    }

    /**
     * Both removals run even if checkGVP or checkLanding was never called; LiveData ignores the
     * removal of an observer that is not attached.
     */
    fun removeObservers() {
        initialization.initializationState.removeObserver(initializationObserver)
        landing.landingState.removeObserver(landingObserver)
    }

    fun onAlertDismiss() {
        mutableState.value = MyTvState
    }

    /**
     * Loading is published before the use case runs; its later states reach
     * handleConfigurationState through initializationObserver.
     */
    fun checkGVP() {
        mutableState.value = LoadingState
        initialization.initializationState.addObserverForever(initializationObserver)
        initialization()
    }

    /**
     * Landing runs only when the configuration requires it; otherwise the login type is chosen at
     * once from the OIDC flag, with picturesLoaded false.
     */
    fun checkLanding() {
        if (PayTVConfiguration.isLandingRequired())  {
            mutableState.value = LoadingState
            landing.landingState.addObserverForever(landingObserver)
            landing()
        } else {
            if (PayTVConfiguration.getInstance().isOidcEnabled) {
                // Unlike the value assignments above, postValue queues the update for the main
                // thread, so it is applied asynchronously.
                mutableState.postValue(SplashStateGoToLoginOidc(false))
            } else {
                mutableState.postValue(SplashStateGoToLogin(false))
            }
        }
    }

}

/**
 * Maps each initialization outcome to a splash state: an error becomes a dialog built from its
 * title and message, completion continues to checkLanding, success leads to home or panic mode,
 * and unlisted states change nothing.
 */
internal fun handleConfigurationState(model: SplashViewModel, state: InitializationUsecaseState) {
    val status = "Status: $state"
    when (state) {
        is InitializationErrorState -> {
            val errorCode = state.title
            val errorMessage = state.message
            model.mutableState.value = DialogState(errorCode, errorMessage)
        }

        is InitializationCompletedState -> model.checkLanding()

        is InitializationSuccessState -> showSuccess(model, state.isPanicMode)

        is InitializationWithoutNetworkState -> model.mutableState.value = NoNetworkState

        is InitializationGeoBlockedState -> model.mutableState.value = GeoblockedState

        else -> {}
    }
}

private fun showSuccess(model: SplashViewModel, isPanicMode: Boolean) {
    model.mutableState.value = if (isPanicMode) PanicModeState else HomeState
}

/**
 * Every landing result ends at login; picturesLoaded is true only for LANDING_UC_STATE_SUCCESS, so
 * a failed landing still navigates, with false.
 */
internal fun handleLandingState(model: SplashViewModel, state: LandingUsecaseState) {
    val status = "Status: $state"

    if (PayTVConfiguration.getInstance().isOidcEnabled) {
        model.mutableState.postValue(SplashStateGoToLoginOidc(state == LandingUsecaseState.LANDING_UC_STATE_SUCCESS))
    } else {
        model.mutableState.postValue(SplashStateGoToLogin(state == LandingUsecaseState.LANDING_UC_STATE_SUCCESS))
    }
}
