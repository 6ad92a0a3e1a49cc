/*
 * A field-less SplashState singleton; it carries no data.
 */
package com.melvero.mca.go.login.viewmodel

object MyTvState : SplashState()
