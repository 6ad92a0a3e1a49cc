/*
 * Navigates to regular login; the splash model sets picturesLoaded true only after successful
 * landing.
 */
package com.melvero.mca.go.login.viewmodel

class SplashStateGoToLogin(val picturesLoaded: Boolean) : SplashState()
