/*
 * A field-less SplashState object; one shared instance.
 */
package com.melvero.mca.go.login.viewmodel

object NoNetworkState : SplashState()
