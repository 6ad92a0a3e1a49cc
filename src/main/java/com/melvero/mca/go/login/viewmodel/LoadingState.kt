/*
 * A field-less SplashState singleton carrying no data of its own.
 */
package com.melvero.mca.go.login.viewmodel

object LoadingState : SplashState()
