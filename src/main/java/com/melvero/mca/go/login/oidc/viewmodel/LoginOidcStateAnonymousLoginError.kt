package com.melvero.mca.go.login.oidc.viewmodel

/**
 * No anonymous session could be opened.
 */
object LoginOidcStateAnonymousLoginError : LoginOidcState()
