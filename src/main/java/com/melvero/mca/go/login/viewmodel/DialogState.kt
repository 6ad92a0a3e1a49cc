/*
 * A SplashState with a title and message, either of which may be null.
 */
package com.melvero.mca.go.login.viewmodel

class DialogState(val title: String?, val message: String?) : SplashState()
