package com.melvero.mca.go.login.usecases

/**
 * Initialization ended without a network connection.
 */
object InitializationWithoutNetworkState : InitializationUsecaseState()
