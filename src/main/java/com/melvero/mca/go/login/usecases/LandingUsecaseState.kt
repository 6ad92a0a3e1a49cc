/*
 * The two outcomes of the landing preload: every image loaded, or an error.
 */
package com.melvero.mca.go.login.usecases

sealed class LandingUsecaseState {
    object LANDING_UC_STATE_SUCCESS: LandingUsecaseState()
    object LANDING_UC_STATE_ERROR: LandingUsecaseState()
}
