/*
 * Builds a new login use case on each call from the manager and a weakly held context.
 */
package com.melvero.mca.go.login.usecases

import java.lang.ref.WeakReference

internal class LoginUseCaseFactory(private val module: LoginDependencies) : () -> LoginUsecaseImpl {
  override fun invoke(): LoginUsecaseImpl = LoginUsecaseImpl(WeakReference(module.context), module.manager)
}
