/*
 * Success state of initialization, carrying whether panic mode is on.
 */
package com.melvero.mca.go.login.usecases

class InitializationSuccessState(val isPanicMode: Boolean) : InitializationUsecaseState()
