package com.melvero.mca.go.login.usecases

/**
 * The recovery message was sent; type says how (e.g. "email").
 */
class RecoverPasswordSent(val code: Int, val type: String) : RecoverPasswordUseCaseState()
