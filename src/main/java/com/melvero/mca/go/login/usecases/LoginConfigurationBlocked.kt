package com.melvero.mca.go.login.usecases

/**
 * Logged in geo-blocked: only the downloads can be played.
 */
object LoginConfigurationBlocked : LoginUsecaseState()
