package com.melvero.mca.go.login.usecases

/**
 * Accepted states of initialization use case.
 */
sealed class InitializationUsecaseState
