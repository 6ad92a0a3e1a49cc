/*
 * Sealed root for these states, so every subclass must stay in this package and module.
 */
package com.melvero.mca.go.login.usecases

sealed class LoginOidcUseCaseState
