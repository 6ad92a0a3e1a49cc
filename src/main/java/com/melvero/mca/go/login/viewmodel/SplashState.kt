/*
 * Sealed root type for every state that the splash view model publishes.
 */
package com.melvero.mca.go.login.viewmodel

sealed class SplashState
