package com.melvero.mca.go.login.oidc.viewmodel

/**
 * The backend could not build the sign-in page.
 */
object LoginOidcStateBuildRequestError : LoginOidcState()
