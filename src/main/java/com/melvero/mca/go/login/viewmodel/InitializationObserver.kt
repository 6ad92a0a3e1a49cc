/*
 * Forwards each non-null initialization state emitted to this observer to the login view model's
 * initialisation handler, and ignores null emissions.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.usecases.InitializationUsecaseState

class InitializationObserver(private val viewModel: LoginViewModel): Observer<InitializationUsecaseState> {
    override fun onChanged(initState: InitializationUsecaseState?) {
        if (initState != null) {
            with(LoginViewModel) { viewModel.handleInitialisationState(initState) }
        }
    }
}
