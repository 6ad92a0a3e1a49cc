package com.melvero.mca.go.login.usecases

import android.content.Context
import com.melvero.mca.go.playback.ManageInitialization

/**
 * What the splash and login screens are built with: the application context, one
 * ManageInitialization for all of them, and a new use case of each kind per screen.
 */
class LoginDependencies(val context: Context) {

    val manager: ManageInitialization by lazy { ManageInitializationUseCaseFactory(this)() }

    fun initializationUsecase(): InitializationUsecase = InitializationUseCaseFactory(this)()

    fun landingUsecase(): LandingUsecase = LandingUseCaseFactory(this)()

    fun loginUsecase(): LoginUsecase = LoginUseCaseFactory(this)()

    fun recoverPasswordUsecase(): RecoverPasswordUsecase = RecoverPasswordUseCaseFactory(this)()

    fun inAppRegisterUsecase(): InAppRegisterUseCase = InAppRegisterUseCaseFactory(this)()

    fun loginOidcUsecase(): LoginOidcUseCase = LoginOidcUseCaseFactory(this)()
}
