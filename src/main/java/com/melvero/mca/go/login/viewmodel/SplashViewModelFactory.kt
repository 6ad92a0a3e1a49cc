/*
 * Gives every requested ViewModel class a SplashViewModel with new initialization and landing use
 * cases from LoginDependencies.
 */
package com.melvero.mca.go.login.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.melvero.mca.go.login.usecases.LoginDependencies

/**
 * Builds the SplashViewModel with its initialization and landing use cases.
 */
class SplashViewModelFactory(private val dependencies: LoginDependencies) : ViewModelProvider.Factory {

    /**
     * The unchecked cast means a request for another class fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            SplashViewModel(dependencies.initializationUsecase(), dependencies.landingUsecase()) as T
}
