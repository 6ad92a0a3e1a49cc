/*
 * Forwards each non-null password recovery state emitted to this observer to the login view
 * model's recovery handler, and ignores null emissions.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.usecases.RecoverPasswordUseCaseState

class RecoverPasswordObserver(private val viewModel: LoginViewModel): Observer<RecoverPasswordUseCaseState> {
    override fun onChanged(recoverState: RecoverPasswordUseCaseState?) {
        if (recoverState != null) {
            with(LoginViewModel) { viewModel.handleRecoverPasswordState(recoverState) }
        }
    }
}
