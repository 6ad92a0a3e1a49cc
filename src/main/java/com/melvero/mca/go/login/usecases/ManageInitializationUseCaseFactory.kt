/*
 * Builds a new initialization manager on each call, giving it the module context only through a
 * weak reference.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.playback.ManageInitializationImpl
import java.lang.ref.WeakReference

internal class ManageInitializationUseCaseFactory(private val module: LoginDependencies) : () -> ManageInitializationImpl {
  override fun invoke(): ManageInitializationImpl = ManageInitializationImpl(WeakReference(module.context))
}
