/*
 * A LoginOidcUseCaseState that carries one non-null error message string.
 */
package com.melvero.mca.go.login.usecases

/**
 * An InAppRegisterUseCaseState with a message and a code defaulting to 0.
 */
class BuildOidcRequestStateFailure(val errorMessage: String) : LoginOidcUseCaseState()
