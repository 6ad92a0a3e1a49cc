/*
 * Navigates to OIDC login; the splash model sets picturesLoaded true only after successful
 * landing.
 */
package com.melvero.mca.go.login.viewmodel

class SplashStateGoToLoginOidc(val picturesLoaded: Boolean) : SplashState()
