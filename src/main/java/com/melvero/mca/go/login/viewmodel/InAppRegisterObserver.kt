/*
 * Forwards each non-null in-app registration state emitted to this observer to the login view
 * model's handler, and ignores null emissions.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.usecases.InAppRegisterUseCaseState

class InAppRegisterObserver(private val viewModel: LoginViewModel): Observer<InAppRegisterUseCaseState> {
    override fun onChanged(inAppState: InAppRegisterUseCaseState?) {
        if (inAppState != null) {
            with(LoginViewModel) { viewModel.handleInAppRegisterState(inAppState) }
        }
    }
}
