package com.melvero.mca.go.login.usecases

/**
 * Initialization completed without a signed-in user: the login comes next.
 */
object InitializationCompletedState : InitializationUsecaseState()
