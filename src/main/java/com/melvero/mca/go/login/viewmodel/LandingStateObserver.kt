/*
 * Passes each non-null landing state, with the splash view model, to handleLandingState, which
 * picks the login navigation state.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.usecases.LandingUsecaseState

class LandingStateObserver(private val viewModel: SplashViewModel): Observer<LandingUsecaseState> {
    override fun onChanged(landingState: LandingUsecaseState?) {
        if (landingState != null) {
            handleLandingState(viewModel, landingState)
        }
    }
}
