package com.melvero.mca.go.login.usecases

/**
 * Initialization ended geo-blocked; only the downloads can be played.
 */
object InitializationGeoBlockedState : InitializationUsecaseState()
