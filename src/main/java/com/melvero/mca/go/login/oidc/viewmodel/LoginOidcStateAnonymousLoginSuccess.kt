package com.melvero.mca.go.login.oidc.viewmodel

/**
 * The user goes on without signing in; the anonymous session is the current one.
 */
object LoginOidcStateAnonymousLoginSuccess : LoginOidcState()
