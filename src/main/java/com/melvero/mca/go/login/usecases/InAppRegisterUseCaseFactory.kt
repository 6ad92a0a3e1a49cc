/*
 * Builds a new in-app register use case on each call, resolving the generic error text once and
 * passing the context only through a weak reference.
 */
package com.melvero.mca.go.login.usecases

import ec.movistar.go.R
import java.lang.ref.WeakReference

internal class InAppRegisterUseCaseFactory(private val module: LoginDependencies) : () -> InAppRegisterUseCaseImpl {
  override fun invoke(): InAppRegisterUseCaseImpl {
    val errorMessage = module.context.getString(R.string.generic_error_message)

    return InAppRegisterUseCaseImpl(WeakReference(module.context), errorMessage)
  }
}
