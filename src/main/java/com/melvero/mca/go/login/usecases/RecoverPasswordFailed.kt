/*
 * A RecoverPasswordUseCaseState; RecoverPasswordUsecaseImpl posts code 0 when no code exists.
 */
package com.melvero.mca.go.login.usecases

class RecoverPasswordFailed(val code: Int, val message: String) : RecoverPasswordUseCaseState()
