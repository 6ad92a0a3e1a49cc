/*
 * A field-less SplashState; an object, so one shared instance.
 */
package com.melvero.mca.go.login.viewmodel

object GeoblockedState : SplashState()
