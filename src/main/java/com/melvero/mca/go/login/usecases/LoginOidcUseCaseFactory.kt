/*
 * Builds a new OIDC login use case on each call, resolving the generic error text once and holding
 * the context only weakly.
 */
package com.melvero.mca.go.login.usecases

import ec.movistar.go.R
import java.lang.ref.WeakReference

internal class LoginOidcUseCaseFactory(private val module: LoginDependencies) : () -> LoginOidcUseCaseImpl {
  override fun invoke(): LoginOidcUseCaseImpl {
    val errorMessage = module.context.getString(R.string.generic_error_message)
    return LoginOidcUseCaseImpl(WeakReference(module.context), errorMessage)
  }
}
