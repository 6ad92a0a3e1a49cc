/*
 * Forwards each non-null login state emitted to this observer to the login view model's
 * configuration handler, and ignores null emissions.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.usecases.LoginUsecaseState

class LoginObserver(private val viewModel: LoginViewModel): Observer<LoginUsecaseState> {
    override fun onChanged(loginState: LoginUsecaseState?) {
        if (loginState != null) {
            with(LoginViewModel) { viewModel.handleLoginConfigurationState(loginState) }
        }
    }
}
