/*
 * Gives every requested ViewModel class a LoginOidcViewModel built on a new OIDC use case from
 * LoginDependencies.
 */
package com.melvero.mca.go.login.oidc.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.melvero.mca.go.login.usecases.LoginDependencies

/**
 * Builds the LoginOidcViewModel with its OIDC sign-in use case.
 */
class LoginOidcViewModelFactory(private val dependencies: LoginDependencies) : ViewModelProvider.Factory {

    /**
     * The unchecked cast means a request for another class fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            LoginOidcViewModel(dependencies.loginOidcUsecase()) as T
}
