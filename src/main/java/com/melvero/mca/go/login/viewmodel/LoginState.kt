package com.melvero.mca.go.login.viewmodel

/**
 * What the login screen shows.
 */
sealed class LoginState
