/*
 * A LoginUsecaseState that holds exactly one non-null message string.
 */
package com.melvero.mca.go.login.usecases

class LoginConfigurationError(val message: String) : LoginUsecaseState()
