/*
 * Builds a new password recovery use case on each call, holding the context only weakly.
 */
package com.melvero.mca.go.login.usecases

import java.lang.ref.WeakReference

internal class RecoverPasswordUseCaseFactory(private val module: LoginDependencies) : () -> RecoverPasswordUsecaseImpl {
  override fun invoke(): RecoverPasswordUsecaseImpl = RecoverPasswordUsecaseImpl(WeakReference(module.context))
}
