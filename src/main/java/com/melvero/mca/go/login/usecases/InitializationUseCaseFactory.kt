/*
 * Builds a new initialization use case on each call from the module's manager and a weakly held
 * context.
 */
package com.melvero.mca.go.login.usecases

import java.lang.ref.WeakReference

internal class InitializationUseCaseFactory(private val module: LoginDependencies) : () -> InitializationUsecaseImpl {
  override fun invoke(): InitializationUsecaseImpl = InitializationUsecaseImpl(WeakReference(module.context), module.manager)
}
