/*
 * Passes each non-null initialization state, with the splash view model, to
 * handleConfigurationState, which turns it into a SplashState; nulls are ignored.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.usecases.InitializationUsecaseState

internal class InitializationStateObserver(private val viewModel: SplashViewModel) : Observer<InitializationUsecaseState> {
    override fun onChanged(initState: InitializationUsecaseState?) {
        if (initState != null) {
            handleConfigurationState(viewModel, initState)
        }
    }
}
