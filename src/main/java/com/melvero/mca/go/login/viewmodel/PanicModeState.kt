/*
 * A field-less SplashState singleton, matched by identity or type.
 */
package com.melvero.mca.go.login.viewmodel

object PanicModeState : SplashState()
