/*
 * Sealed base for the states LoginOidcViewModel publishes to the login screen.
 */
package com.melvero.mca.go.login.oidc.viewmodel

sealed class LoginOidcState{}
