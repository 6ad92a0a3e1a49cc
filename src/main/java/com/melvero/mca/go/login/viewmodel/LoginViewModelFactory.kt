/*
 * Gives every requested ViewModel class a LoginViewModel with four new use cases from
 * LoginDependencies, and passes hasPanicMode through unchanged.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.melvero.mca.go.login.usecases.LoginDependencies

/**
 * Builds the LoginViewModel with its recover-password, login, initialization and registration use cases.
 */
class LoginViewModelFactory(private val dependencies: LoginDependencies,
                            private val hasPanicMode: Boolean) : ViewModelProvider.Factory {

    /**
     * Because of the unchecked cast, asking for another class fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            LoginViewModel(dependencies.recoverPasswordUsecase(), dependencies.loginUsecase(),
                    dependencies.initializationUsecase(), dependencies.inAppRegisterUsecase(), hasPanicMode) as T
}
