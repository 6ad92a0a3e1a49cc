/*
 * Success state of the login flow, carrying whether panic mode was on.
 */
package com.melvero.mca.go.login.usecases

class LoginSuccessState(val isPanicMode: Boolean) : LoginUsecaseState()
