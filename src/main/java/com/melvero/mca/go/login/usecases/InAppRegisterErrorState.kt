/*
 * In-app registration failed: message says why; code defaults to zero.
 */
package com.melvero.mca.go.login.usecases

class InAppRegisterErrorState(val message: String, val code: Int = 0) : InAppRegisterUseCaseState()
