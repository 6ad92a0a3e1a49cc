package com.melvero.mca.go.login.usecases

/**
 * Initialization ended geo-blocked with downloads to play.
 */
object InitializationD2PGeoBlockedState : InitializationUsecaseState()
