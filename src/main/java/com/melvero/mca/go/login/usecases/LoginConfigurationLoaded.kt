package com.melvero.mca.go.login.usecases

/**
 * A login error shown as a dialog.
 */
class LoginConfigurationLoaded(val message: String, val code: Int = 0) : LoginUsecaseState()
