package com.melvero.mca.go.login.usecases

/**
 * The user must subscribe on the external registration page at url.
 */
class LoginConfigurationReady(val url: String, val code: Int = 288, val type: Int = 0) : LoginUsecaseState()
